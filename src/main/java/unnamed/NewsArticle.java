/*
 * Serializable value object for a news item: identifiers, text, publish date, image and article
 * URLs, a priority and a settable note. The five-text constructor derives the lead image URL and
 * article URL from the id, while the nine-text one takes them as given. The int constructor builds
 * an otherwise empty item that carries only a priority.
 */
package unnamed;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsArticle implements Serializable {
	
	/**
	 * Defaults to 1; the int constructor replaces it with a row type value.
	 */
	private int priority = 1;
	private String id;
	private String title;
	private String summary;
	private String note = "";
	private Date published;
	private String body;
	
	// image URLs
	private String imageUrl;
	private String thumbnailUrl;
	
	private String largeImageUrl;
	private String articleUrl;
	
	private final String imagePrefix = "http://skiportal.example/leadpic/";
	private final String imageSuffix = ".jpg";
	
	private final String articleUrlPrefix = "http://skiportal.example/rovat/hirek/cikk/";

	public NewsArticle() {
		super();
	}
	
	public NewsArticle(int newsRowType) {
		super();
		this.priority = newsRowType;
	}
	
	public NewsArticle(String id, String title, String summary, String published, String body) {
		
		super();
		
		this.id = id;
		this.title = title;
		this.summary = summary;
		this.published = NewsArticle.parseDate(published);
		this.body = body;
		
		// The image URL is the image prefix, the id and the .jpg suffix. Thumbnail and large image
		// stay null in this form.
		this.imageUrl = imagePrefix + id + imageSuffix;
		this.thumbnailUrl = null;
		this.largeImageUrl = null;
		this.articleUrl = articleUrlPrefix + id;
		
	}
	
	public NewsArticle(String id, String title, String summary, String published, String body, String imageUrl, String thumbnailUrl, String largeImageUrl, String articleUrl) {
		
		super();
		
		this.id = id;
		this.title = title;
		this.summary = summary;
		this.published = NewsArticle.parseDate(published);
		this.body = body;
		
		this.imageUrl = imageUrl;
		this.thumbnailUrl = thumbnailUrl;
		this.largeImageUrl = largeImageUrl;
		this.articleUrl = articleUrl;
		
	}
	
	/**
	 * Expects year-month-day hours:minutes:seconds; text that does not parse yields a null date
	 * rather than an exception.
	 */
	protected static Date parseDate(String s) {
		
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
		} catch (ParseException e) {
			return null;
		}
		
	}
	
	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getShortTitle() {		
		// A title of 60 or more characters is cut to its first 60 plus three dots, 63 in all,
		// while 59 characters pass unchanged. The title must be non-null.
		return (( title.length() < 60 ) ? title : title.substring(0, 60) + "..." );
	}

	public String getSummary() {
		return summary;
	}

	public String getShortSummary() {		
		// Same rule as getShortTitle, with a cut at 98 characters.
		return (( summary.length() < 98 ) ? summary : summary.substring(0, 98) + "..." );
	}
	
	public Date getPublished() {
		return published;
	}

	public String getBody() {
		return body;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getLargeImageUrl() {
		return largeImageUrl;
	}

	public String getArticleUrl() {
		return articleUrl;
	}
	
	public int getPriority() {
		return priority;
	}

	public String getNote() {
		return note;
	}
	
}
