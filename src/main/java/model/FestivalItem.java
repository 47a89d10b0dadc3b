package model;

/**
 * An upcoming festival from the backend, shown in the home screen's cover flow.
 */
public class FestivalItem {
    public String id = "";
    public String subCategoryName = "";
    public String subCategoryImage = "";
    public String eventDate = "";
}
