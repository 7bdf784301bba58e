package oi.agricultural.model;

/**
 * A user interested in a post; the id is not kept, nothing reads it.
 */
public class UserData {

    private final String name, email, phone;

    /**
     * id is accepted but dropped. All three fields are fixed after construction and may be null.
     */
    public UserData(String id, String name, String email, String phone) {
        this.name = name;
        this.email = email;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
