/*
 * Holds one record as a large set of mutable String, int, double and Bitmap fields, where an empty
 * string, the number -999999 or a null image marks a field as unset. The two bulk constructors
 * pass their arguments to populate or populateBasic, each of which fills a different subset of
 * fields, and single setters fill the rest. mergeFrom lays another record over this one and copies
 * only the fields that record has set, so a partial update never blanks existing values. isExpired
 * and isOutdated turn the date strings expiresAt and expiryDate, read by parseDate, plus a few
 * status and balance fields, into yes/no answers against the current clock.
 */
package unnamed;

import android.graphics.Bitmap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ItemRecord {
	/**
	 * String fields start as the empty string, which mergeFrom reads as unset. mergeFrom tests
	 * them with length() and not with a null check, so these values have to stay non-null.
	 */
	private String title = "";
	private String subtitle = "";
	private String category = "";

	private String description = "";
	private String link = "";

	/**
	 * Numeric fields start at -999999, the marker mergeFrom treats as unset. Only a value strictly
	 * greater than it is copied, so -999999 itself, or anything lower such as -1000000, is never
	 * merged in.
	 */
	private int score = -999999;
	private int count = -999999;
	private int level = -999999;
	private int index = -999999;
	private int total = -999999;
	private int limit = -999999;

	/**
	 * Double fields share the same -999999 marker and the same strict greater-than test in
	 * mergeFrom, so an unset double compares as exactly -999999.0.
	 */
	private double price = -999999;
	/**
	 * Any negative balance, including the -999999 default, makes isOutdated return true whatever
	 * expiryDate says.
	 */
	private double balance = -999999;
	private double weight = -999999;
	private double height = -999999;
	private double width = -999999;

	private int minAge = -999999;
	private int maxAge = -999999;
	private int minLevel = -999999;
	private int maxLevel = -999999;

	private int slot = -999999;
	private int slotCount = -999999;

	private String tag = "";
	private String note = "";

	private int minQuantity = -999999;
	private int maxQuantity = -999999;
	private int quantity = -999999;
	/**
	 * discount and tax are stored unrounded. Only their getters round to two decimals, and
	 * mergeFrom copies them through those getters.
	 */
	private double discount = -999999;
	private double tax = -999999;

	private String sku = "";
	/**
	 * Expected in the yyyy-MM-dd HH:mm:ss form that parseDate reads; isOutdated counts the record
	 * as current until one day after this moment.
	 */
	private String expiryDate = "";
	private String caption = "";
	/**
	 * null means no image. mergeFrom copies a non-null Bitmap by reference, so both records then
	 * hold the same object.
	 */
	private Bitmap image = null;

	private int typeId = -999999;
	/**
	 * A negative value, the -999999 default included, forces isExpired to return true.
	 */
	private int statusId = -999999;
	private String typeName = "";
	private String statusName = "";

	private String cityName = "";
	private String areaName = "";
	private int orderNo = -999999;
	private int orderSeq = -999999;
	/**
	 * Below -200, as the -999999 default is, this forces isExpired to return true. Neither bulk
	 * constructor sets it, so only setOrderFlag or mergeFrom can raise it.
	 */
	private int orderFlag = -999999;
	private int orderType = -999999;
	private String ownerName = "";
	private String ownerPhone = "";
	private String ownerAddress = "";
	private String ownerEmail = "";

	private int hits = -999999;
	private int favorites = -999999;
	private int comments = -999999;
	private int shares = -999999;
	private String ownerAvatar = "";
	private String createdBy = "";
	private String updatedBy = "";
	private String source = "";

	private int sortKey = -999999;
	private int groupId = -999999;
	private int parentId = -999999;
	private int ownerId = -999999;
	private String keyword = "";

	private String tagList = "";

	private String remark = "";
	private String memo = "";

	private int visitCount = -999999;
	private int likeCount = -999999;
	private int dislikeCount = -999999;
	private int rankNo = -999999;

	private String region = "";
	private String province = "";
	private String city = "";
	private String district = "";

	private int startYear = -999999;
	private int startMonth = -999999;
	private int startDay = -999999;
	private int endYear = -999999;
	/**
	 * Deadline string for isExpired, read by parseDate in the same yyyy-MM-dd HH:mm:ss form as
	 * expiryDate.
	 */
	private String expiresAt = "";

	private String lastModified = "";
	private String lastLogin = "";
	private String extra = "";
	private int priority = -999999;
	private int version = -999999;

	/**
	 * Leaves every field at its unset default, so isExpired and isOutdated both return true until
	 * the relevant fields are filled.
	 */
	public ItemRecord() {
	}

	/**
	 * Fills the listing, owner and location fields through populate. Fields outside this list,
	 * such as subtitle, orderFlag, shares or balance, keep their unset defaults, so the result
	 * reads as expired and outdated until those fields are set.
	 */
	public ItemRecord(String title, int typeId, int statusId, String typeName,
			String statusName, String cityName, String areaName, int orderNo,
			int orderType, String ownerName, String ownerPhone,
			String ownerAddress, String ownerEmail, int hits, int favorites,
			int comments, String ownerAvatar, String createdBy,
			String updatedBy, String source, int sortKey, int groupId,
			int parentId, String keyword, String tagList, String remark,
			String memo, int visitCount, int likeCount, int dislikeCount,
			String region, String province, String city, String district,
			int startYear, int startMonth, int startDay, String expiresAt) {
		populate(title, typeId, statusId, typeName, statusName, cityName,
				areaName, orderNo, orderType, ownerName, ownerPhone,
				ownerAddress, ownerEmail, hits, favorites, comments,
				ownerAvatar, createdBy, updatedBy, source, sortKey, groupId,
				parentId, keyword, tagList, remark, memo, visitCount,
				likeCount, dislikeCount, region, province, city, district,
				startYear, startMonth, startDay, expiresAt);

	}

	/**
	 * Fills the item, measurement and quantity fields through populateBasic. slot, slotCount and
	 * every field covered only by populate keep their defaults, which leaves statusId negative and
	 * isExpired true.
	 */
	public ItemRecord(String title, String subtitle, String category,
			String description, String link, int score, int count, int level,
			int index, int total, int limit, double price, double balance,
			double weight, double height, double width, int minAge, int maxAge,
			int minLevel, int maxLevel, String tag, String note,
			int minQuantity, int maxQuantity, int quantity, double discount,
			double tax, String sku, String expiryDate) {
		populateBasic(title, subtitle, category, description, link, score,
				count, level, index, total, limit, price, balance, weight,
				height, width, minAge, maxAge, minLevel, maxLevel, tag, note,
				minQuantity, maxQuantity, quantity, discount, tax, sku,
				expiryDate);
	}

	/**
	 * Parses a yyyy-MM-dd HH:mm:ss string in the default time zone and returns null, not an
	 * exception, when the text does not match. A new SimpleDateFormat is built on each call, so
	 * callers share no formatter instance. The formatter is lenient by default, so out-of-range
	 * fields such as month 13 roll over rather than fail. parse(String) may stop before the end of
	 * the text and ignore anything after the seconds.
	 */
	protected static Date parseDate(String stringDate) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			return df.parse(stringDate);

		} catch (ParseException e) {
			// Callers read null as "no usable date" and never see the ParseException.
			return null;
		}
	}

	public String getNote() {
		return note;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getMinQuantity() {
		return minQuantity;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public int getMaxQuantity() {
		return maxQuantity;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * Rounds half up to two decimals through whole hundredths: 0.125 becomes Math.round(12.5) =
	 * 13, then 0.13. The -999999 default comes back as -999999.0, so mergeFrom still sees it as
	 * unset.
	 */
	public double getDiscount() {
		return Math.round(discount * 100) / 100.0;

	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	/**
	 * Uses the same two-decimal rounding as getDiscount; a stored 7.456 reads back as
	 * Math.round(745.6) = 746, divided by 100.0 to give 7.46.
	 */
	public double getTax() {
		return Math.round(tax * 100) / 100.0;
	}

	public void setDislikeCount(int dislikeCount) {
		this.dislikeCount = dislikeCount;
	}

	public String getSku() {
		return sku;
	}

	public void setRankNo(int rankNo) {
		this.rankNo = rankNo;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setStartYear(int startYear) {
		this.startYear = startYear;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setStartMonth(int startMonth) {
		this.startMonth = startMonth;
	}

	public int getStatusId() {
		return statusId;
	}

	public void setStartDay(int startDay) {
		this.startDay = startDay;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setEndYear(int endYear) {
		this.endYear = endYear;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getCityName() {
		return cityName;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getAreaName() {
		return areaName;
	}

	public int getOrderNo() {
		return orderNo;
	}

	public int getOrderSeq() {
		return orderSeq;
	}

	public int getOrderFlag() {
		return orderFlag;
	}

	public int getOrderType() {
		return orderType;
	}

	/**
	 * Returns orderType, the same value getOrderType returns; no separate field backs it.
	 */
	public int getWindDirection() {
		return orderType;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getOwnerPhone() {
		return ownerPhone;
	}

	public String getOwnerAddress() {
		return ownerAddress;
	}

	public String getOwnerEmail() {
		return ownerEmail;
	}

	public int getHits() {
		return hits;
	}

	public int getFavorites() {
		return favorites;
	}

	public int getComments() {
		return comments;
	}

	public int getShares() {
		return shares;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setScore(int score) {
		this.score = score;
	}

	// Copies every value of updates that is set (non-empty, above -999999, non-null)
	public void mergeFrom(ItemRecord updates) {

		// Each field is tested through a getter of updates. A null String in updates throws
		// NullPointerException at length() and stops the merge partway, with the earlier fields
		// already overwritten. An empty string or -999999 can never clear a field here; the
		// setters are the way to do that.
		if (updates.getTitle().length() > 0) {
			this.title = updates.getTitle();
		}
		if (updates.getSubtitle().length() > 0) {
			this.subtitle = updates.getSubtitle();
		}
		if (updates.getCategory().length() > 0) {
			this.category = updates.getCategory();
		}

		if (updates.getDescription().length() > 0) {
			this.description = updates.getDescription();
		}
		if (updates.getLink().length() > 0) {
			this.link = updates.getLink();
		}

		// Numbers use a strict greater-than against the marker: an update of 0 or -5 is copied,
		// and -999999 is skipped.
		if (updates.getScore() > -999999) {
			this.score = updates.getScore();
		}
		if (updates.getCount() > -999999) {
			this.count = updates.getCount();
		}
		if (updates.getLevel() > -999999) {
			this.level = updates.getLevel();
		}
		if (updates.getIndex() > -999999) {
			this.index = updates.getIndex();
		}
		if (updates.getTotal() > -999999) {
			this.total = updates.getTotal();
		}
		if (updates.getLimit() > -999999) {
			this.limit = updates.getLimit();
		}

		// Doubles reuse the marker test. price, balance, weight, height and width are read
		// unrounded, unlike discount and tax.
		if (updates.getPrice() > -999999) {
			this.price = updates.getPrice();
		}
		if (updates.getBalance() > -999999) {
			this.balance = updates.getBalance();
		}
		if (updates.getWeight() > -999999) {
			this.weight = updates.getWeight();
		}
		if (updates.getHeight() > -999999) {
			this.height = updates.getHeight();
		}
		if (updates.getWidth() > -999999) {
			this.width = updates.getWidth();
		}

		if (updates.getMinAge() > -999999) {
			this.minAge = updates.getMinAge();
		}
		if (updates.getMaxAge() > -999999) {
			this.maxAge = updates.getMaxAge();
		}
		if (updates.getMinLevel() > -999999) {
			this.minLevel = updates.getMinLevel();
		}
		if (updates.getMaxLevel() > -999999) {
			this.maxLevel = updates.getMaxLevel();
		}

		if (updates.getSlot() > -999999) {
			this.slot = updates.getSlot();
		}
		if (updates.getSlotCount() > -999999) {
			this.slotCount = updates.getSlotCount();
		}

		if (updates.getTag().length() > 0) {
			this.tag = updates.getTag();
		}
		if (updates.getNote().length() > 0) {
			this.note = updates.getNote();
		}

		if (updates.getMinQuantity() > -999999) {
			this.minQuantity = updates.getMinQuantity();
		}
		if (updates.getMaxQuantity() > -999999) {
			this.maxQuantity = updates.getMaxQuantity();
		}
		if (updates.getQuantity() > -999999) {
			this.quantity = updates.getQuantity();
		}
		// getDiscount and getTax round their values, so this record receives two-decimal discount
		// and tax values even when updates stores more digits.
		if (updates.getDiscount() > -999999) {
			this.discount = updates.getDiscount();
		}
		if (updates.getTax() > -999999) {
			this.tax = updates.getTax();
		}

		if (updates.getSku().length() > 0) {
			this.sku = updates.getSku();
		}
		if (updates.getExpiryDate().length() > 0) {
			this.expiryDate = updates.getExpiryDate();
		}
		// This is the only null test in the merge. The Bitmap reference is assigned, so both
		// records point at one image.
		if (updates.getImage() != null) {
			this.image = updates.getImage();
		}
		if (updates.getCaption().length() > 0) {
			this.caption = updates.getCaption();
		}

		if (updates.getTypeId() > -999999) {
			this.typeId = updates.getTypeId();
		}
		if (updates.getStatusId() > -999999) {
			this.statusId = updates.getStatusId();
		}
		if (updates.getTypeName().length() > 0) {
			this.typeName = updates.getTypeName();
		}
		if (updates.getStatusName().length() > 0) {
			this.statusName = updates.getStatusName();
		}

		if (updates.getCityName().length() > 0) {
			this.cityName = updates.getCityName();
		}
		if (updates.getAreaName().length() > 0) {
			this.areaName = updates.getAreaName();
		}
		if (updates.getOrderNo() > -999999) {
			this.orderNo = updates.getOrderNo();
		}
		if (updates.getOrderSeq() > -999999) {
			this.orderSeq = updates.getOrderSeq();
		}
		if (updates.getOrderFlag() > -999999) {
			this.orderFlag = updates.getOrderFlag();
		}
		// orderType is also what getWindDirection reads, so this changes both getters.
		if (updates.getOrderType() > -999999) {
			this.orderType = updates.getOrderType();
		}
		if (updates.getOwnerName().length() > 0) {
			this.ownerName = updates.getOwnerName();
		}
		if (updates.getOwnerPhone().length() > 0) {
			this.ownerPhone = updates.getOwnerPhone();
		}
		if (updates.getOwnerAddress().length() > 0) {
			this.ownerAddress = updates.getOwnerAddress();
		}
		if (updates.getOwnerEmail().length() > 0) {
			this.ownerEmail = updates.getOwnerEmail();
		}
		if (updates.getHits() > -999999) {
			this.hits = updates.getHits();
		}
		if (updates.getFavorites() > -999999) {
			this.favorites = updates.getFavorites();
		}
		if (updates.getComments() > -999999) {
			this.comments = updates.getComments();
		}
		if (updates.getShares() > -999999) {
			this.shares = updates.getShares();
		}
		if (updates.getOwnerAvatar().length() > 0) {
			this.ownerAvatar = updates.getOwnerAvatar();
		}
		if (updates.getCreatedBy().length() > 0) {
			this.createdBy = updates.getCreatedBy();
		}
		if (updates.getUpdatedBy().length() > 0) {
			this.updatedBy = updates.getUpdatedBy();
		}
		if (updates.getSource().length() > 0) {
			this.source = updates.getSource();
		}
		if (updates.getSortKey() > -999999) {
			this.sortKey = updates.getSortKey();
		}
		if (updates.getGroupId() > -999999) {
			this.groupId = updates.getGroupId();
		}
		if (updates.getParentId() > -999999) {
			this.parentId = updates.getParentId();
		}
		if (updates.getOwnerId() > -999999) {
			this.ownerId = updates.getOwnerId();
		}
		if (updates.getKeyword().length() > 0) {
			this.keyword = updates.getKeyword();
		}
		if (updates.getTagList().length() > 0) {
			this.tagList = updates.getTagList();
		}

		if (updates.getRemark().length() > 0) {
			this.remark = updates.getRemark();
		}
		if (updates.getMemo().length() > 0) {
			this.memo = updates.getMemo();
		}
		if (updates.getVisitCount() > -999999) {
			this.visitCount = updates.getVisitCount();
		}
		if (updates.getLikeCount() > -999999) {
			this.likeCount = updates.getLikeCount();
		}
		if (updates.getDislikeCount() > -999999) {
			this.dislikeCount = updates.getDislikeCount();
		}
		if (updates.getRankNo() > -999999) {
			this.rankNo = updates.getRankNo();
		}
		if (updates.getRegion().length() > 0) {
			this.region = updates.getRegion();
		}
		if (updates.getProvince().length() > 0) {
			this.province = updates.getProvince();
		}
		if (updates.getCity().length() > 0) {
			this.city = updates.getCity();
		}
		if (updates.getDistrict().length() > 0) {
			this.district = updates.getDistrict();
		}
		if (updates.getStartYear() > -999999) {
			this.startYear = updates.getStartYear();
		}
		if (updates.getStartMonth() > -999999) {
			this.startMonth = updates.getStartMonth();
		}
		if (updates.getStartDay() > -999999) {
			this.startDay = updates.getStartDay();
		}
		if (updates.getEndYear() > -999999) {
			this.endYear = updates.getEndYear();
		}
		if (updates.getExpiresAt().length() > 0) {
			this.expiresAt = updates.getExpiresAt();
		}
		if (updates.getLastModified().length() > 0) {
			this.lastModified = updates.getLastModified();
		}
		if (updates.getLastLogin().length() > 0) {
			this.lastLogin = updates.getLastLogin();
		}
		if (updates.getExtra().length() > 0) {
			this.extra = updates.getExtra();
		}
		// priority and version, like slot, slotCount, orderSeq, orderFlag and shares, reach a
		// record only through setters or this merge, because neither bulk method assigns them.
		if (updates.getPriority() > -999999) {
			this.priority = updates.getPriority();
		}
		if (updates.getVersion() > -999999) {
			this.version = updates.getVersion();
		}

	}

	/**
	 * Overwrites its fields unconditionally, unlike mergeFrom. An empty string or -999999 resets a
	 * field to unset, and a null String is stored as given, which later makes mergeFrom or
	 * isExpired throw at length(). title is the one field populateBasic also writes, so the call
	 * that runs last sets it.
	 */
	public void populate(String title, int typeId, int statusId,
			String typeName, String statusName, String cityName,
			String areaName, int orderNo, int orderType, String ownerName,
			String ownerPhone, String ownerAddress, String ownerEmail,
			int hits, int favorites, int comments, String ownerAvatar,
			String createdBy, String updatedBy, String source, int sortKey,
			int groupId, int parentId, String keyword, String tagList,
			String remark, String memo, int visitCount, int likeCount,
			int dislikeCount, String region, String province, String city,
			String district, int startYear, int startMonth, int startDay,
			String expiresAt) {

		this.title = title;
		this.typeId = typeId;
		this.statusId = statusId;
		this.typeName = typeName;
		this.statusName = statusName;
		this.cityName = cityName;
		this.areaName = areaName;
		this.orderNo = orderNo;
		this.orderType = orderType;
		this.ownerName = ownerName;
		this.ownerPhone = ownerPhone;
		this.ownerAddress = ownerAddress;
		this.ownerEmail = ownerEmail;
		this.hits = hits;
		this.favorites = favorites;
		this.comments = comments;
		this.ownerAvatar = ownerAvatar;
		this.createdBy = createdBy;
		this.updatedBy = updatedBy;
		this.source = source;
		this.sortKey = sortKey;
		this.groupId = groupId;
		this.parentId = parentId;
		this.keyword = keyword;
		this.tagList = tagList;
		this.remark = remark;
		this.memo = memo;
		this.visitCount = visitCount;
		this.likeCount = likeCount;
		this.dislikeCount = dislikeCount;

		this.region = region;
		this.province = province;
		this.city = city;
		this.district = district;
		this.startYear = startYear;
		this.startMonth = startMonth;
		this.startDay = startDay;
		this.expiresAt = expiresAt;

	}

	/**
	 * Overwrites the item, price and quantity fields unconditionally. discount and tax are stored
	 * as given and rounded only when they are read.
	 */
	public void populateBasic(String title, String subtitle, String category,
			String description, String link, int score, int count, int level,
			int index, int total, int limit, double price, double balance,
			double weight, double height, double width, int minAge, int maxAge,
			int minLevel, int maxLevel, String tag, String note,
			int minQuantity, int maxQuantity, int quantity, double discount,
			double tax, String sku, String expiryDate) {
		this.title = title;
		this.subtitle = subtitle;
		this.category = category;
		this.description = description;
		this.link = link;
		this.score = score;
		this.count = count;
		this.level = level;
		this.index = index;
		this.total = total;
		this.limit = limit;
		this.price = price;
		this.balance = balance;
		this.weight = weight;
		this.height = height;
		this.width = width;
		this.minAge = minAge;
		this.maxAge = maxAge;
		this.minLevel = minLevel;
		this.maxLevel = maxLevel;
		this.tag = tag;
		this.note = note;
		this.minQuantity = minQuantity;
		this.maxQuantity = maxQuantity;
		this.quantity = quantity;
		this.discount = discount;
		this.tax = tax;
		this.sku = sku;
		this.expiryDate = expiryDate;
	}

	/**
	 * Reports expired unless three things hold: expiresAt parses and the current time is no more
	 * than 600000 ms past it, statusId is zero or more, and orderFlag is -200 or more. For
	 * example, a record whose expiresAt parses to five minutes ago, with statusId 1 and orderFlag
	 * 0, is not expired; the same record with orderFlag -201 is.
	 */
	public boolean isExpired() {

		boolean expired = true;
		// An expiresAt shorter than 8 characters, including the empty default, or one that
		// parseDate can't read as "yyyy-MM-dd HH:mm:ss", leaves the record expired.
		if (this.expiresAt.length() >= 8 && parseDate(this.expiresAt) != null) {
			// Both sides are epoch milliseconds, so after parseDate has applied the default time
			// zone the comparison no longer depends on zones.
			long cur = Calendar.getInstance().getTime().getTime();
			// 10 min allowance
			if ((parseDate(this.expiresAt).getTime() + 600000) >= cur) {
				expired = false;
			}
		}
		// This runs after the date test, so these status values override a valid deadline. The
		// -999999 defaults of both fields trigger it.
		if (this.statusId < 0 || this.orderFlag < -200) {
			expired = true;
		}

		return expired;
	}

	public String getCaption() {
		return caption;
	}

	public String getLastModified() {
		return lastModified;
	}

	public String getLastLogin() {
		return lastLogin;
	}

	public String getExtra() {
		return extra;
	}

	public int getPriority() {
		return priority;
	}

	public int getVersion() {
		return version;
	}

	public String getOwnerAvatar() {
		return ownerAvatar;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public String getSource() {
		return source;
	}

	public int getSortKey() {
		return sortKey;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getParentId() {
		return parentId;
	}

	public int getOwnerId() {
		return ownerId;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getTagList() {
		return tagList;
	}

	public String getRemark() {
		return remark;
	}

	public String getMemo() {
		return memo;
	}

	public int getVisitCount() {
		return visitCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public int getDislikeCount() {
		return dislikeCount;
	}

	public int getRankNo() {
		return rankNo;
	}

	public String getRegion() {
		return region;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public int getStartYear() {
		return startYear;
	}

	public int getStartMonth() {
		return startMonth;
	}

	public int getStartDay() {
		return startDay;
	}

	public int getEndYear() {
		return endYear;
	}

	public String getExpiresAt() {
		return expiresAt;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Reports outdated unless expiryDate parses, the current time is no more than one day past it,
	 * and balance is zero or more. The grace period is 60 * 60 * 24 * 1000 = 86400000 ms, which
	 * fits in an int, so the product does not overflow before it is added to the long timestamp.
	 */
	public boolean isOutdated() {

		boolean outdated = true;
		// An expiryDate shorter than 8 characters, including the empty default, or one that
		// parseDate can't read as "yyyy-MM-dd HH:mm:ss", counts as outdated.
		if (this.expiryDate.length() >= 8 && parseDate(this.expiryDate) != null) {
			long cur = Calendar.getInstance().getTime().getTime();
			// An expiryDate 23 hours in the past still passes this test; one 25 hours in the past
			// does not.
			if ((parseDate(this.expiryDate).getTime() + ((60 * 60 * 24) * 1000)) >= cur) {
				outdated = false;
			}
		}
		// This is checked last, so a negative balance, the default included, overrides a valid
		// date.
		if (this.balance < 0) {
			outdated = true;
		}

		return outdated;
	}

	public String getTitle() {
		return title;

	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * A null description makes getShortDescription throw NullPointerException at length(); an
	 * empty one is returned as is.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setTax(double tax) {
		this.tax = tax;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * Returns a description under 18 characters unchanged. At 18 or more it keeps the first 18
	 * chars and appends "...", so an 18-char text grows to 21 and a 40-char text shrinks to 21.
	 * Lengths count UTF-16 char units, as String.length and substring do.
	 */
	public String getShortDescription() {

		if (this.description.length() < 18) {
			return this.description;
		} else {
			return this.description.substring(0, 18) + "...";
		}

	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getLink() {
		return this.link;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getScore() {
		return this.score;
	}

	public void setMinLevel(int minLevel) {
		this.minLevel = minLevel;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public int getCount() {
		return this.count;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	/**
	 * The value is not checked here. A string parseDate can't read only shows up later, as
	 * isOutdated returning true.
	 */
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public int getLevel() {
		return this.level;
	}

	/**
	 * slot and slotCount have no bulk setter, so this method and mergeFrom are their only writers.
	 */
	public void setSlot(int slot) {
		this.slot = slot;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getIndex() {
		return this.index;
	}

	public void setSlotCount(int slotCount) {
		this.slotCount = slotCount;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public int getTotal() {
		return this.total;
	}

	public void setMinQuantity(int minQuantity) {
		this.minQuantity = minQuantity;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getLimit() {
		return this.limit;
	}

	public void setMaxQuantity(int maxQuantity) {
		this.maxQuantity = maxQuantity;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * Unlike getDiscount and getTax, this returns price unrounded.
	 */
	public double getPrice() {
		return this.price;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setOwnerPhone(String ownerPhone) {
		this.ownerPhone = ownerPhone;
	}

	public double getBalance() {
		return this.balance;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setOwnerAddress(String ownerAddress) {
		this.ownerAddress = ownerAddress;
	}

	public double getWeight() {
		return this.weight;
	}

	/**
	 * A value of 0 or higher is one of the conditions isExpired needs before it can return false.
	 */
	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	public void setOwnerEmail(String ownerEmail) {
		this.ownerEmail = ownerEmail;
	}

	public double getHeight() {
		return this.height;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public double getWidth() {
		return this.width;
	}

	public void setOrderSeq(int orderSeq) {
		this.orderSeq = orderSeq;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public int getMinAge() {
		return this.minAge;
	}

	/**
	 * The value must be -200 or higher before isExpired can return false, and neither bulk
	 * constructor sets it.
	 */
	public void setOrderFlag(int orderFlag) {
		this.orderFlag = orderFlag;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getMaxAge() {
		return this.maxAge;
	}

	/**
	 * This also changes what getWindDirection returns.
	 */
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public void setTagList(String tagList) {
		this.tagList = tagList;
	}

	public int getMinLevel() {
		return this.minLevel;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getMaxLevel() {
		return this.maxLevel;
	}

	public void setFavorites(int favorites) {
		this.favorites = favorites;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getSlot() {
		return this.slot;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public int getSlotCount() {
		return this.slotCount;
	}

	public void setShares(int shares) {
		this.shares = shares;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTag() {
		return this.tag;
	}

	/**
	 * Passing -999999 marks sortKey as unset again, so a later mergeFrom from this record skips
	 * it.
	 */
	public void setSortKey(int sortKey) {
		this.sortKey = sortKey;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
