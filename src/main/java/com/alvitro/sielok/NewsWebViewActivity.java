/*
 * Shows one news article passed in through the intent as a serialized extra: its image, author
 * note, date, title, summary and HTML body, plus a button that opens the full article's address in
 * another app. The summary carries a span that indents its first five lines by a fixed width, and
 * a clickable banner is loaded at the bottom.
 */
package com.alvitro.sielok;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;

import unnamed.ImageLoader;
import unnamed.NewsArticle;

public class NewsWebViewActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hirek_teljes);

        // Read under the key the news list uses when it opens this screen; if the extra is absent
        // this is null and the first getter call below throws.
        final NewsArticle selectedNews = (NewsArticle) getIntent().getSerializableExtra("SelectedNews");

        ImageView hirImage	= (ImageView) findViewById(R.id.hir_image);
        TextView hirBevezeto = (TextView) findViewById(R.id.hir_bevezeto);
        TextView hirTartalom = (TextView) findViewById(R.id.hir_tartalom);
        TextView hirCim 	= (TextView) findViewById(R.id.hir_cim);
        TextView hirDatum 	= (TextView) findViewById(R.id.hir_datum);
        TextView hirSzerzo 	= (TextView) findViewById(R.id.hir_szerzo);
        Button btnOpenNews = (Button) findViewById(R.id.btnOpenNews);
        ImageView ivBannerBottom = (ImageView) findViewById(R.id.hir_banner_image);

        new ImageLoader(this).displayImage(selectedNews.getImageUrl(), hirImage);
        // Html.fromHtml parses the note's markup and toString drops the styling, leaving plain
        // text.
        hirSzerzo.setText(Html.fromHtml(selectedNews.getNote()).toString());
        String pattern = "yyyy-MM-dd";
        // Formats the publish time as four-digit year, month and day joined by hyphens, using the
        // device's default locale.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat(pattern);
        hirDatum.setText(simpleDateFormat.format(selectedNews.getPublished()));

        // make links in the body clickable,
        // with relative links turned into absolute ones
        hirTartalom.setMovementMethod(LinkMovementMethod.getInstance());
        String bodyHtml = selectedNews.getBody().replace("href=\"/", "href=\"http://snowportal.example/");
        hirTartalom.setText(Html.fromHtml(bodyHtml));

        hirCim.setText(selectedNews.getTitle());
        Resources r = getApplicationContext().getResources();
        // Converts 110 density-independent pixels to pixels, adding 0.5 before the cast so it
        // rounds to nearest: at density 2.0 this is 220.5, cast to 220; at 1.5, 165.5 becomes 165.
        int px = (int) (110 * r.getDisplayMetrics().density + 0.5f);
        SpannableString spannable = new SpannableString(selectedNews.getSummary());
        // Spans the whole summary, so the indent applies to its first five lines whatever its
        // length.
        spannable.setSpan(new FirstLineIndentSpan(5, px), 0, spannable.length(), 0);
        hirBevezeto.setText(spannable);

        btnOpenNews.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse(selectedNews.getArticleUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        String url = "http://snowportal.example/files/mobilapp-banner.jpg";
        Picasso.with(this).load(url).into(ivBannerBottom);

        ivBannerBottom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("http://snowportal.example/go/mobilapp/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

    /**
     * Indents the first lines of a paragraph by a fixed margin and leaves the rest flush, drawing
     * nothing in the gap; as a LeadingMarginSpan2 it reports how many lines count as first, and
     * the layout passes first as true for those lines.
     */
    class FirstLineIndentSpan implements LeadingMarginSpan.LeadingMarginSpan2 {

        private int margin;
        private int lines;

        FirstLineIndentSpan(int lines, int margin) {
            this.margin = margin;
            this.lines = lines;
        }

        @Override
        public int getLeadingMarginLineCount() {
            return this.lines;
        }

        @Override
        public int getLeadingMargin(boolean first) {
            return first ? this.margin : 0;
        }

        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        }
    }

    @Override
    protected void onStart() {
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }
}
