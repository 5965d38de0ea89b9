/*
 * Declares an empty model type built from a key and a value string.
 */
package app.model;

public class KeyValue
{

    public KeyValue(String key, String value)
    {
        super();
    }
}
