/*
 * A plain holder for one post. Every field starts null and is filled one at a time through its
 * setter, then read back through its getter. No value is checked or converted, so each keeps
 * exactly the form it was given. The media lists are four JSONArray references kept as passed.
 * Normal posts use the empty constructor, and the two-argument form keeps only the title.
 */
package oi.agricultural.pojo;

import org.json.JSONArray;

/**
 * One post of a supply or demand list; the two-argument form only carries a spinner text in title.
 */
public class ProductParameters {

    /**
     * Every field is a String, including ids, prices, counts and dates, so callers parse them
     * themselves; type, sellerMobile and ratingDate have setters but no getters in this class, so
     * they cannot be read back through it.
     */
    private String categoryId, userId, address, mobile, landline, productCategory, title, description, quantity, unit, posted_date, price, image_url, location, averageRating, feedbackCount, userFeedback, userRating, ratedUserCount, shareUrl, availableFrom, availableTo, district, districtId, cropTypeId, cropType, cropNameId, cropName, cropVarietyId, cropVariety, minPrice, maxPrice, userName, type, sellerMobile, ratingDate;
    /**
     * The setters store the given references, so changes a caller makes to an array later show
     * through the getters; any of them is null until set.
     */
    private JSONArray imageArray, videoArray, audioArray, documentArray;

    public ProductParameters() {
    }

    /**
     * label is not stored: new ProductParameters("x", "Select crop") gives getTitle() "Select
     * crop" and null for every other getter.
     */
    public ProductParameters(String label, String title) {
        this.title = title;
    }

    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getLandline() { return landline; }
    public void setLandline(String landline) { this.landline = landline; }
    public String getProductCategory() { return productCategory; }
    public void setProductCategory(String productCategory) { this.productCategory = productCategory; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getQuantity() { return quantity; }
    public void setQuantity(String quantity) { this.quantity = quantity; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    /**
     * Accessor names copy the field names exactly, underscores included.
     */
    public String getPosted_date() { return posted_date; }
    public void setPosted_date(String posted_date) { this.posted_date = posted_date; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    /**
     * Rating data is kept as text too: the average, the feedback count, the user's own feedback
     * and rating, and the number of raters.
     */
    public String getAverageRating() { return averageRating; }
    public void setAverageRating(String averageRating) { this.averageRating = averageRating; }
    public String getFeedbackCount() { return feedbackCount; }
    public void setFeedbackCount(String feedbackCount) { this.feedbackCount = feedbackCount; }
    public String getUserFeedback() { return userFeedback; }
    public void setUserFeedback(String userFeedback) { this.userFeedback = userFeedback; }
    public String getUserRating() { return userRating; }
    public void setUserRating(String userRating) { this.userRating = userRating; }
    public String getRatedUserCount() { return ratedUserCount; }
    public void setRatedUserCount(String ratedUserCount) { this.ratedUserCount = ratedUserCount; }
    public String getShareUrl() { return shareUrl; }
    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
    /**
     * The availability dates are separate strings; nothing here checks that availableFrom comes
     * before availableTo.
     */
    public String getAvailableFrom() { return availableFrom; }
    public void setAvailableFrom(String availableFrom) { this.availableFrom = availableFrom; }
    public String getAvailableTo() { return availableTo; }
    public void setAvailableTo(String availableTo) { this.availableTo = availableTo; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getDistrictId() { return districtId; }
    public void setDistrictId(String districtId) { this.districtId = districtId; }
    public String getCropTypeId() { return cropTypeId; }
    public void setCropTypeId(String cropTypeId) { this.cropTypeId = cropTypeId; }
    public String getCropType() { return cropType; }
    public void setCropType(String cropType) { this.cropType = cropType; }
    public String getCropNameId() { return cropNameId; }
    public void setCropNameId(String cropNameId) { this.cropNameId = cropNameId; }
    public String getCropName() { return cropName; }
    public void setCropName(String cropName) { this.cropName = cropName; }
    public String getCropVarietyId() { return cropVarietyId; }
    public void setCropVarietyId(String cropVarietyId) { this.cropVarietyId = cropVarietyId; }
    public String getCropVariety() { return cropVariety; }
    public void setCropVariety(String cropVariety) { this.cropVariety = cropVariety; }
    /**
     * minPrice and maxPrice are independent of price; nothing here links or orders them.
     */
    public String getMinPrice() { return minPrice; }
    public void setMinPrice(String minPrice) { this.minPrice = minPrice; }
    public String getMaxPrice() { return maxPrice; }
    public void setMaxPrice(String maxPrice) { this.maxPrice = maxPrice; }
    public String getUserName() { return userName; }
    /**
     * The setter is spelled with a lower-case "u", unlike getUserName, so callers must use that
     * exact name.
     */
    public void setuserName(String userName) { this.userName = userName; }
    public void setType(String type) { this.type = type; }
    public void setSellerMobile(String sellerMobile) { this.sellerMobile = sellerMobile; }
    public void setRatingDate(String ratingDate) { this.ratingDate = ratingDate; }
    public JSONArray getImageArray() { return imageArray; }
    public void setImageArray(JSONArray imageArray) { this.imageArray = imageArray; }
    public JSONArray getVideoArray() { return videoArray; }
    public void setVideoArray(JSONArray videoArray) { this.videoArray = videoArray; }
    public JSONArray getAudioArray() { return audioArray; }
    public void setAudioArray(JSONArray audioArray) { this.audioArray = audioArray; }
    public JSONArray getDocumentArray() { return documentArray; }
    public void setDocumentArray(JSONArray documentArray) { this.documentArray = documentArray; }
}
