/*
 * Groups a key, a value and a label as public mutable strings, with no behaviour.
 */
package app.model;

public class Record 
{
	public String key;
	public String value;
        public String label;
}
