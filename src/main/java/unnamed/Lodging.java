/*
 * One lodging of a resort's list, or a marker row when built from a row type alone. Data rows keep
 * row type 1 and take their fields from loadLodgings' mapping of the server answer, while marker
 * rows keep empty strings and false flags. No setters exist, so an instance stays as it was built.
 */
package unnamed;

/**
 * One lodging near a resort. Row types 999 and 998 mark the "next page" and "previous page" rows.
 */
public class Lodging {

	/**
	 * 1 for every data row. The marker values 999 and 998 come only through the one-argument
	 * constructor.
	 */
	private int rowType = 1;
	private String name = "";
	private String stars = "";
	private String descriptionHtml = "";
	private String description = "";
	private String descriptionExtra = "";
	private String photoUrl = "";
	private String image = "";
	/**
	 * spa, trail and hunBadge start false and are set only by the full constructor, from 0/1
	 * numbers in the answer.
	 */
	private boolean spa;
	private boolean trail;
	private boolean hunBadge;
	/**
	 * Filled from the answer's key field.
	 */
	private String nameKey = "";

	public Lodging(int rowType) {
		this.rowType = rowType;
	}

	public Lodging(String name, String stars, String descriptionHtml, String description, String descriptionExtra,
			String photoUrl, String image, boolean spa, boolean trail, boolean hunBadge, String nameKey) {
		this.name = name;
		this.stars = stars;
		this.descriptionHtml = descriptionHtml;
		this.description = description;
		this.descriptionExtra = descriptionExtra;
		this.photoUrl = photoUrl;
		this.image = image;
		this.spa = spa;
		this.trail = trail;
		this.hunBadge = hunBadge;
		this.nameKey = nameKey;
	}

	public int getRowType() {
		return rowType;
	}

	public String getName() {
		return name;
	}

	public String getStars() {
		return stars;
	}

	public String getDescriptionHtml() {
		return descriptionHtml;
	}

	public String getDescription() {
		return description;
	}

	public String getDescriptionExtra() {
		return descriptionExtra;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getImage() {
		return image;
	}

	public boolean hasSpa() {
		return spa;
	}

	public boolean hasTrail() {
		return trail;
	}

	public boolean hasHunBadge() {
		return hunBadge;
	}

	public String getNameKey() {
		return nameKey;
	}
}
