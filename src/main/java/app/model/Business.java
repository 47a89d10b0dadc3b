package app.model;

/**
 * One saved business, as stored in tblBusiness. Text fields default to "" so that the editor's
 * placeholder entry renders.
 */
public class Business {
    public String businessId = "";
    public String name = "";
    public String address = "";
    public String contactNo = "";
    public String email = "";
    public String website = "";
    public byte[] image;
}
