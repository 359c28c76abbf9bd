/*
 * Holds one content-info object from the view support library in a public final field.
 */
package app.ime;

public final class ContentInfo {
    public final androidx.core.view.c_2 info;

    public ContentInfo(androidx.core.view.c_2 info) {
        this.info = info;
    }
}
