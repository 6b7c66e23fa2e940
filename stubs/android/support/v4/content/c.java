package android.support.v4.content;

/**
 * Stand-in for the support library's local broadcast manager under its shrunk name: a type only,
 * as no member of it is called.
 */
public class c {
}
