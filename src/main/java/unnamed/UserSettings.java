/*
 * A plain holder for the settings row, which FavoritesDatabase reads with getSettings and writes
 * with saveSettings. Its defaults stay until a row is stored.
 */
package unnamed;

/**
 * The one stored settings row: the sort order of the resort lists (0 until the intro has run),
 * the device id that the login sends, and the stored login.
 */
public class UserSettings {

	/**
	 * Uses the codes that getPlaces sorts by; a non-zero value means the intro has already run.
	 */
	private int sortOrder = 0;
	private String uid = "";
	private String email = "";
	private String password = "";

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
