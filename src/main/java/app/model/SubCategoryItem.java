package app.model;

/**
 * A backend sub-category: its picture and the colour of the text the editor puts over it.
 */
public class SubCategoryItem {
    public String id = "";
    public String name = "";
    public String detail = "";
    public String imageUrl = "";
    public String textColor = "";
}
