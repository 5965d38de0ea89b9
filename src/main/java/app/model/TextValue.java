/*
 * Wraps a single string value, set by the constructor and read through getValue.
 */
package app.model;

public class TextValue
{

    String value;

    public TextValue(String value)
    {
        super();
        this.value = value;
    }

    /**
     * @return the value
     */
    public String getValue()
    {
        return value;
    }

}
