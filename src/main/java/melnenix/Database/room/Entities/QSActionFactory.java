/*
 * Turns a stored action description (a type, a resource string and a set of per-network
 * configurations) into a runnable QSAction. A caller first asks bestConfiguration for the
 * configuration that matches the phone's network family, then passes it with a test server to
 * generateAction. generateAction builds the target address for that type through generateBaseUrl.
 * The default configuration is cached in a field, found by scanning the set for the entry flagged
 * isDefault, either at construction or lazily on the first selection.
 */
package melnenix.Database.room.Entities;

import android.util.Patterns;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationRequest;
import melnenix.TestModule.Model.Exceptions.QSActionFactoryError;
import melnenix.TestModule.Model.Exceptions.QSActionFactoryException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSNetworkFamily;

public class QSActionFactory implements Serializable {
    /**
     * Stays 0 until setId assigns it.
     */
    long id = 0;// id
    long idScenario;//foreign key
    long objectId;// access key
    QSActionType type = null; //type of the action like download or wait
    String resource;//this field could be either a url, a domain or an ip address

    /**
     * Must be non-null before the four-argument constructor, obtainDefaultConfiguration or
     * bestConfiguration runs, since each iterates it.
     */
    Set<QSActionConfiguration> configurations; // all available possibles configuration to use for action (download, upload..) depending on the user network

    //configuration used when none matches the phone techno
    QSActionConfiguration defaultConfiguration = null; // this config will also have isDefault attribute at true

    public QSActionFactory(){
    }
    /**
     * The default is resolved right away, so configurations must already hold the isDefault entry
     * for the cache to be filled here.
     */
    public QSActionFactory(long objectId,QSActionType type,String url,Set<QSActionConfiguration> configurations){
        this.objectId = objectId;
        this.type = type;
        this.resource = url;
        this.configurations = configurations;
        this.defaultConfiguration = obtainDefaultConfiguration();
    }

    /**
     * Returns the first isDefault entry in the set's iteration order, or null when none is
     * flagged, so with several defaults the winner depends on the Set implementation.
     */
    public QSActionConfiguration obtainDefaultConfiguration(){
        for(QSActionConfiguration cnf : this.configurations ){
            if(cnf.isDefault)
                return cnf;
        }
        return null;
    }
    // this method selects the first configuration which uses the same network technology as the phone, otherwise the default one
    public QSActionConfiguration bestConfiguration(QSNetworkFamily phoneTechno) throws QSActionFactoryException{

        // Refills the cache for objects built with the empty constructor and filled through
        // setters.
        if(this.defaultConfiguration == null)
            this.defaultConfiguration = obtainDefaultConfiguration();

        // Returns the first entry whose techno equals the phone's, in iteration order, before
        // considering the default, even though the default is also in the set.
        for(QSActionConfiguration configuration : configurations){
            if(configuration.getTechno() == phoneTechno){
                return configuration;
            }
        }
        if(this.defaultConfiguration != null)
            return this.defaultConfiguration;//this should be the default configuration which is also included in the configurations

        // Reached only when no technology matches and no entry is flagged isDefault.
        throw new QSActionFactoryException(QSActionFactoryError.noConfigurationFound, "unable to find any configuration for testing");
    }

    /**
     * The extra of bestConfiguration must match the type: request needs a
     * QSExtraConfigurationRequest and download a QSExtraConfigurationDownload, otherwise the casts
     * throw ClassCastException.
     */
    public QSAction generateAction(QSActionConfiguration bestConfiguration, QSServer testServer) throws QSActionFactoryException {

        if(type == null ){
            throw new QSActionFactoryException(QSActionFactoryError.unreadableConfiguration,"no readable configuration found");
        }
        switch (type){
            case wait:
                return new QSAction(bestConfiguration.getObjectId(),type,this.resource,bestConfiguration.getTimeout(),bestConfiguration.getWaitDuration(),bestConfiguration.isEndlessMode(),bestConfiguration.getExtra());
            case request:

                // Filename and extension are appended straight to the base with no separator, so
                // the base must already end where the filename begins.
                String requestUrl = generateBaseUrl(testServer) +((QSExtraConfigurationRequest) bestConfiguration.getExtra()).getFilename()
                        +((QSExtraConfigurationRequest) bestConfiguration.getExtra()).getFileExtension();
                return new QSAction(bestConfiguration.getObjectId(),type,requestUrl,bestConfiguration.getTimeout(),bestConfiguration.getWaitDuration(),bestConfiguration.isEndlessMode(),bestConfiguration.getExtra());
            case download:

                String url = generateBaseUrl(testServer)+((QSExtraConfigurationDownload)bestConfiguration.getExtra()).getFilename()+((QSExtraConfigurationDownload)bestConfiguration.getExtra()).getFileExtension();
                if(!((QSExtraConfigurationDownload)bestConfiguration.getExtra()).getFilename().isEmpty() && generateBaseUrl(testServer).charAt(generateBaseUrl(testServer).length() - 1) != '/')
                      url = generateBaseUrl(testServer)+"/"+((QSExtraConfigurationDownload)bestConfiguration.getExtra()).getFilename()+((QSExtraConfigurationDownload)bestConfiguration.getExtra()).getFileExtension();

                return new QSAction(bestConfiguration.getObjectId(),type,url,bestConfiguration.getTimeout(),bestConfiguration.getWaitDuration(),bestConfiguration.isEndlessMode(),bestConfiguration.getExtra());
            case stream:
            case streaming:
            case web:
            case youtube:
                return new QSAction(bestConfiguration.getObjectId(),type,this.resource,bestConfiguration.getTimeout(),bestConfiguration.getWaitDuration(),bestConfiguration.isEndlessMode(),bestConfiguration.getExtra());
            case uploadEmbedded:
            case latency:
            case uploadGenerated:
                // These types target the resolved base address itself, with no filename added.
                return new QSAction(bestConfiguration.getObjectId(),type,generateBaseUrl(testServer),bestConfiguration.getTimeout(),bestConfiguration.getWaitDuration(),bestConfiguration.isEndlessMode(),bestConfiguration.getExtra());
            case ping:
            case audioLive:
            case tvLive:
            case sms:
            case call:
            case twitterPost:
                // These types pass the raw resource through, without resolving it against the test
                // server.
                return new QSAction(bestConfiguration.getObjectId(),type,this.resource,bestConfiguration.getTimeout(),bestConfiguration.getWaitDuration(),bestConfiguration.isEndlessMode(),bestConfiguration.getExtra());

        }

         return  null;
    }
    private String generateBaseUrl(QSServer server) throws QSActionFactoryException {

        try {
            if(!Patterns.IP_ADDRESS.matcher(this.resource).matches() ) {
                new URL(this.resource);// if not throw exception,this resource is a valid url so return the url
                return this.resource;
            }
            new URL("http://"+this.resource);
            return  "http://"+this.resource; // else the resource is an ip address

        }catch (MalformedURLException exception){
            // the resource is a path relative to the test server
            try {
                URL serverURL = server.getUrl();
                if (serverURL != null) {
                    return String.valueOf(new URL(serverURL.toExternalForm() + this.resource));
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        // Thrown when the server has no URL or the combined string still fails to parse.
        throw new QSActionFactoryException(QSActionFactoryError.unreadableConfiguration, "no url for resource " + this.resource);
    }

    @Override
    public String toString() {
        return "QSActionFactory{" +
                "objectId=" + objectId +
                ", type=" + type +
                ", resource='" + resource + '\'' +
                ", configurations=" + configurations +
                ", defaultConfiguration=" + defaultConfiguration +
                '}';
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIdScenario() {
        return idScenario;
    }

    public void setIdScenario(long idScenario) {
        this.idScenario = idScenario;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long id) {
        this.objectId = id;
    }

    public QSActionType getType() {
        return type;
    }

    public void setType(QSActionType type) {
        this.type = type;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public Set<QSActionConfiguration> getConfigurations() {
        return configurations;
    }

    public void setConfigurations(Set<QSActionConfiguration> configurations) {
        this.configurations = configurations;
    }

    public QSActionConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public void setDefaultConfiguration(QSActionConfiguration defaultConfiguration) {
        this.defaultConfiguration = defaultConfiguration;
    }


}
