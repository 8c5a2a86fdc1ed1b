/*
 * Mutable holder filled field by field from one contacts-provider row by Contact_ListActivity.
 * Every value is a string, the id included.
 */
package pelvolor.photocallerscreen.Model;

/**
 * One phone contact as the contact list shows it.
 */
public class ContactModel {
    private String id;
    private String name;
    private String phone;
    private String thumb;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * Holds a thumbnail URI string, which may be null when the contact has no photo.
     */
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
