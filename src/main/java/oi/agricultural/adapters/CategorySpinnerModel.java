/*
 * A plain holder for one spinner category: an id, a display name, a language type, and parent and
 * grandparent ids that CustomSpinnerAdapter reads to choose which label shows the name.
 */
package oi.agricultural.adapters;

public class CategorySpinnerModel {

    /**
     * Every field starts as an empty string, so any field a constructor does not set compares
     * equal to "" rather than being null.
     */
    private String id ="";
    private String categoryName ="";
    private String languageType ="";
    private String grandParentId="";
    private String parentId ="";

    /**
     * Only parentId and the name are set here, so id and grandParentId stay "".
     */
    public CategorySpinnerModel(String parentId, String categoryName){
        this.categoryName = categoryName;
        this.parentId = parentId;
    }

    /**
     * The order of the arguments is grandparent id, then parent id. The fields are assigned in the
     * reverse order, with the parent first.
     */
    public CategorySpinnerModel(String id, String categoryName, String grandparentId, String parentId){
        this.id = id;
        this.categoryName = categoryName;
        this.parentId = parentId;
        this.grandParentId = grandparentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public String getGrandParentId() {
        return grandParentId;
    }

    public void setGrandParentId(String grandParentId) {
        this.grandParentId = grandParentId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
