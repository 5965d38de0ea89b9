/*
 * Holds a label and a position, which start as an empty string and -1 and change only through
 * setters.
 */
package app.model;

public class Selection
{

    String label="";
    /**
     * Stays -1 until setPosition is called.
     */
    int position=-1;

    
    public Selection()
    {
        super();

    }
    public String getLabel()
    {
        return label;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public int getPosition() {
        return position;
    }

}
