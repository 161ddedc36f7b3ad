/*
 * Shows news in the report list by turning each article into a ReportItem before the rows are
 * handed to ReportListAdapter, so the drawing is all done by the parent.
 */
package unnamed;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * News rows, drawn like report rows: title, date, summary and thumbnail. The 999 and 998 marker
 * articles become the "next page" and "previous page" rows.
 */
public class NewsAdapter extends ReportListAdapter {

	public NewsAdapter(Activity a, ArrayList<NewsArticle> news) {
		super(a, toRows(news));
	}

	private static ArrayList<ReportItem> toRows(ArrayList<NewsArticle> news) {
		ArrayList<ReportItem> rows = new ArrayList<ReportItem>();
		for (NewsArticle article : news) {
			// A marker keeps its priority as the row id and gets empty texts, so the row kind
			// depends on the id alone.
			if (article.getPriority() == 999 || article.getPriority() == 998) {
				rows.add(new ReportItem(article.getPriority(), "", "", "", "", ""));
			} else {
				// The article's id goes into the placeId slot. The date is formatted as yyyy-MM-dd
				// in the default locale.
				rows.add(new ReportItem(article.getPriority(), article.getShortTitle(),
						new SimpleDateFormat("yyyy-MM-dd").format(article.getPublished()),
						article.getShortSummary(), article.getThumbnailUrl(), article.getId()));
			}
		}
		return rows;
	}
}
