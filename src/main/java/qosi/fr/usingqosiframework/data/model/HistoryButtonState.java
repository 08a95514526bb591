package qosi.fr.usingqosiframework.data.model;

/**
 * The history's active sort button: its id, whether the next tap is its first, and its order
 * (1 descending, 0 ascending).
 */
public class HistoryButtonState {

    private boolean firstClic;
    private int id;
    private int state;

    public HistoryButtonState(boolean firstClic, int id, int state) {
        this.firstClic = firstClic;
        this.id = id;
        this.state = state;
    }

    public boolean isFirstClic() {
        return firstClic;
    }

    public void setFirstClic(boolean firstClic) {
        this.firstClic = firstClic;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
