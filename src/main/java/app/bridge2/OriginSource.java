package app.bridge2;

import functions.Fn0;

/** Gives the origin of the page now shown (a String, or null). */
public interface OriginSource extends Fn0 {
}
