/**
 * Holds a name string and a URL string, with no methods.
 */
public class JustCheckClass {

    String  name;
    String url;
}
