package models;

/**
 * One of the editor's business-detail templates: the layout that renderTemplate inflates.
 */
public class Template {
    public final int layoutId;

    public Template(int layoutId) {
        this.layoutId = layoutId;
    }
}
