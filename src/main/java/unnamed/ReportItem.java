/*
 * A value object for one report row. FavoritesDatabase builds it from the server answer and
 * NewsAdapter builds it from an article. It has no setters, and placeId is stored but has no
 * getter here.
 */
package unnamed;

/**
 * One user report of a resort. Ids 999 and 998 mark the "next page" and "previous page" rows.
 */
public class ReportItem {

	/**
	 * The report's server id, or 999 or 998 for a marker row.
	 */
	private int id;
	private String nickName;
	private String date;
	private String text;
	private String profileImageUrl;
	private String placeId;

	public ReportItem(int id, String nickName, String date, String text, String profileImageUrl, String placeId) {
		this.id = id;
		this.nickName = nickName;
		this.date = date;
		this.text = text;
		this.profileImageUrl = profileImageUrl;
		this.placeId = placeId;
	}

	public int getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getDate() {
		return date;
	}

	public String getText() {
		return text;
	}

	public String getProfileImageUrl() {
		return profileImageUrl;
	}
}
