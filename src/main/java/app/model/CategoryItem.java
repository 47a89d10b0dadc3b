package app.model;

import java.io.Serializable;

/**
 * A backend category. It travels to SubCategoryActivity as the "categoryInfo" extra.
 */
public class CategoryItem implements Serializable {
    public String id = "";
    public String name = "";
    public String imageUrl = "";
    public String detail = "";
}
