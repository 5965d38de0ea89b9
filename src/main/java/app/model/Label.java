/*
 * Holds a label's text, set once by the constructor and read through getText.
 */
package app.model;

public class Label
{

    String text;

    public Label(boolean visible, String text)
    {
        super();
        this.text = text;

    }

    public String getText()
    {
        return text;
    }

    public void setVisible(boolean visible)
    {

    }

}
