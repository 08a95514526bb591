/*
 * Holds the summary of one ping run as plain mutable values: delay figures, packet counts, timing,
 * an error message, the packet size and the delay of the first ping. The two shorter constructors
 * fill the fields they don't take with fixed defaults: an empty error message, packet size 64 and
 * first delay -1. The longest constructor stores every value as given. Getters and setters copy
 * values with no checks, and toString prints every field on one line.
 */
package melnenix.Utils.PingUtils;

/**
 *
 * Class to save the statistics of a ping command
 *
 */

public class PingStat {

	/**
	 * Delays are floats, but the packet count, loss percentage and total time are ints, so a loss
	 * percentage is stored as a whole number.
	 */
	private float minDelay;
	private float avgDelay;
	private float maxDelay;
	private float sigma;
	private int numberOfPacketsSent;
	private int percentOfPacketsLost;
	private int totalTime;
	private String errorMsg;
	private int packetSize;
    private float firstPingDelay; // The delay of the first PING sent

	/**
	 * errorMsg starts as an empty string rather than null, so toString prints "errorMsg=," with
	 * nothing after it, and getErrorMsg returns a non-null value until setErrorMsg changes it.
	 */
	public PingStat(float minDelay, float avgDelay, float maxDelay,
			float sigma, int numberOfPacketsSent, int percentOfPacketsLost,int totalTime) {
		super();
		this.minDelay = minDelay;
		this.avgDelay = avgDelay;
		this.maxDelay = maxDelay;
		this.sigma = sigma;
		this.numberOfPacketsSent = numberOfPacketsSent;
		this.percentOfPacketsLost = percentOfPacketsLost;
		this.totalTime = totalTime;
		this.errorMsg = "";
		this.packetSize = 64; //if not specified by setPacketSize it will use 64 by default
        this.firstPingDelay = -1; //-1 until set through setFirstPingDelay
	}

	/**
	 * Uses the same defaults as the first constructor, except errorMsg, which is stored exactly as
	 * passed, null included.
	 */
	public PingStat(float minDelay, float avgDelay, float maxDelay,
			float sigma, int numberOfPacketsSent, int percentOfPacketsLost,int totalTime, String errorMsg) {
		super();
		this.minDelay = minDelay;
		this.avgDelay = avgDelay;
		this.maxDelay = maxDelay;
		this.sigma = sigma;
		this.numberOfPacketsSent = numberOfPacketsSent;
		this.percentOfPacketsLost = percentOfPacketsLost;
		this.totalTime = totalTime;
		this.errorMsg = errorMsg;
		this.packetSize = 64; //if not specified by setPacketSize it will use 64 by default
        this.firstPingDelay = -1; //-1 until set through setFirstPingDelay
	}
	
	/**
	 * Applies no defaults: packetSize and firstDelay are stored as given, so passing -1 for
	 * firstDelay keeps the marker that the other constructors use for a first delay that was never
	 * set.
	 */
	public PingStat(float minDelay, float avgDelay, float maxDelay,
			float sigma, int numberOfPacketsSent, int percentOfPacketsLost,int totalTime, String errorMsg,int packetSize,float firstDelay) {
		super();
		this.minDelay = minDelay;
		this.avgDelay = avgDelay;
		this.maxDelay = maxDelay;
		this.sigma = sigma;
		this.numberOfPacketsSent = numberOfPacketsSent;
		this.percentOfPacketsLost = percentOfPacketsLost;
		this.totalTime = totalTime;
		this.errorMsg = errorMsg;
		this.packetSize = packetSize;
        this.firstPingDelay = firstDelay;
	}
	
		

	public float getMinDelay() {
		return minDelay;
	}


	public void setMinDelay(float minDelay) {
		this.minDelay = minDelay;
	}


	public float getAvgDelay() {
		return avgDelay;
	}


	public void setAvgDelay(float avgDelay) {
		this.avgDelay = avgDelay;
	}


	public float getMaxDelay() {
		return maxDelay;
	}


	public void setMaxDelay(float maxDelay) {
		this.maxDelay = maxDelay;
	}


	public float getSigma() {
		return sigma;
	}


	public void setSigma(float sigma) {
		this.sigma = sigma;
	}


	public int getNumberOfPacketsSent() {
		return numberOfPacketsSent;
	}


	public void setNumberOfPacketsSent(int numberOfPacketsSent) {
		this.numberOfPacketsSent = numberOfPacketsSent;
	}


	public int getPercentOfPacketsLost() {
		return percentOfPacketsLost;
	}


	public void setPercentOfPacketsLost(int percentOfPacketsLost) {
		this.percentOfPacketsLost = percentOfPacketsLost;
	}
	public int getTotalTime() {
		return totalTime;
	}


	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public String getErrorMsg() {
		return errorMsg;
	}


	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}


	public int getPacketSize() {
		return packetSize;
	}


	public void setPacketSize(int packetSize) {
		this.packetSize = packetSize;
	}
    /**
     * Returns -1 when the object came from either shorter constructor and setFirstPingDelay was
     * never called.
     */
    public float getFirstPingDelay() { return firstPingDelay; }
    public void setFirstPingDelay(float p) { firstPingDelay = p; }



	/**
	 * Joins every field in declaration order; floats use Java's default rendering, so an avgDelay
	 * of 12 prints as 12.0.
	 */
	@Override
	public String toString() {
		return "PingStat [minDelay=" + minDelay + ", avgDelay=" + avgDelay
				+ ", maxDelay=" + maxDelay + ", sigma=" + sigma
				+ ", numberOfPacketsSent=" + numberOfPacketsSent
				+ ", percentOfPacketsLost=" + percentOfPacketsLost
				+ ", totalTime=" + totalTime
				+ ", errorMsg=" + errorMsg +
				   ", packetSize=" + packetSize +
                ", firstPingDelay=" + firstPingDelay + "]";
	}




	public PingStat generatePingStatsFromString (String pingString)
	{
		return null;
	}


}
