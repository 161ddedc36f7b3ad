package com.alvitro.sielok;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import unnamed.FavoritesDatabase;
import unnamed.NewsAdapter;
import unnamed.NewsArticle;

/**
 * News tab: a list of 14 articles per page, with marker items for moving to the next or previous
 * page.
 */
public class NewsActivity extends Activity {

    ArrayList<NewsArticle> newsList;
    Context context;
    ListView listView;
    NewsAdapter adapter;
    String placeId;
    /**
     * 0 means forward and 1 means back. The item click handler sets it before starting a new task.
     */
    int direction;
    private NewsLoadTask loadTask;
    int selectedIndex = 0;
    boolean firstLoad = true;
    int pageNumber = 0;
    /** Set when a load that onPause cancelled starts again, from the first page. */
    boolean restart = false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beszamolok);

        placeId	= getIntent().getStringExtra("place_id");
        context = this;
        newsList = new ArrayList<NewsArticle>();

        // The task starts whether or not a network is available; without one, the only difference
        // is the toast.
        if (FavoritesDatabase.isOnline(this))
        {
            loadTask = new NewsLoadTask(this);
            loadTask.execute();
        } else {
            Toast toast	= Toast.makeText(this, "Nincs internetkapcsolat", Toast.LENGTH_LONG);
            toast.show();
            loadTask = new NewsLoadTask(this);
            loadTask.execute();
        }
    }

    @Override
    public void onPause() {
        // Tasks started from list clicks are held in loadTask too, so the running one is cancelled.
        // A finished one is left as it is, so that onResume loads nothing again.
        if (loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadTask.cancel(true);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load that onPause cancelled starts again.
        if (loadTask.isCancelled()) {
            restart = true;
            loadTask = new NewsLoadTask(this);
            loadTask.execute();
        }
    }

    class NewsLoadTask extends AsyncTask<Void, Void, Void> {

        NewsActivity newsActivity;
        ProgressDialog progressDialog;
        boolean failed = false;

        public NewsLoadTask(NewsActivity newsActivity) {

            super();
            this.newsActivity = newsActivity;

            // The dialog is created in the constructor, so the task must be built on the UI thread
            // while the activity is alive.
            progressDialog = new ProgressDialog(this.newsActivity);
            progressDialog.setMessage("Betöltés folyamatban");
        }

        @Override
        protected Void doInBackground(Void... params) {

            FavoritesDatabase db = new FavoritesDatabase(newsActivity);
            // Reset here, after the cancelled task's own steps, which ran before this one.
            if (restart) {
                restart = false;
                firstLoad = true;
                pageNumber = 0;
            }
            // On an exception newsList keeps its previous contents, and pageNumber goes back to
            // the page they belong to.
            int shownPage = pageNumber;
            try {

                // Example: the first load sets pageNumber to 1 and calls getNews(0,14). Next moves
                // to 2 and calls getNews(14,14). Back from 2 returns to 1 and calls getNews(0,14).
                if (firstLoad)
                {
                    pageNumber = pageNumber + 1;
                    newsList = db.getNews(0,14);

                    // A full page of 14 may have more after it, so the 999 "next" marker is added.
                    // A shorter page gets no marker.
                    if (newsList.size() >= 14)
                    {
                        NewsArticle na999 = new NewsArticle(999);
                        newsList.add(na999);
                    }
                    firstLoad = false;
                } else {
                    if (direction == 0)
                    {
                        pageNumber = pageNumber + 1;
                        newsList = db.getNews((pageNumber-1)* 14,14);
                        // The "next" check counts the page's own articles, before the "previous"
                        // marker is put in front of them.
                        if (newsList.size() >= 14)
                        {
                            NewsArticle na999 = new NewsArticle(999);
                            newsList.add(na999);
                        }
                        // Going forward always gives a page of 2 or more, so the 998 "previous"
                        // marker is always added.
                        if (pageNumber >= 1) {
                            NewsArticle na998 = new NewsArticle(998);
                            newsList.add(0, na998);
                        }
                    } else if (direction == 1) {
                        pageNumber = pageNumber - 1;
                        newsList = db.getNews((pageNumber-1) * 14,14);
                        if (newsList.size() >= 14)
                        {
                            NewsArticle na999 = new NewsArticle(999);
                            newsList.add(na999);
                        }
                        // Going back to page 1 adds no "previous" marker.
                        if (pageNumber > 1) {
                            NewsArticle na998 = new NewsArticle(998);
                            newsList.add(0, na998);
                        }
                    }

                }
            }
            catch(Exception e){
                failed = true;
                pageNumber = shownPage;
            }

            db.close();


            // create news adapter
            listView	= (ListView) findViewById(R.id.beszamolok_lista);
            // The adapter is built here but attached to the list only in onPostExecute, on the UI
            // thread.
            adapter		= new NewsAdapter(newsActivity, newsList);

            return null;

        }

        @Override
        protected void onPreExecute() {

            progressDialog.onStart();
            progressDialog.show();

            super.onPreExecute();

        }

        private void openNews(int position)
        {
            Intent intent	= new Intent(NewsActivity.this, NewsWebViewActivity.class);
            // Positions count the marker rows as well, so they match the adapter rows one to one.
            NewsArticle selectedNews = newsList.get(position);
            intent.putExtra("SelectedNews", selectedNews);
            startActivity(intent);

        }

        @Override
        protected void onPostExecute(Void result) {

            // A cancelled task leaves the list as it is; onCancelled closes the dialog.
            if (!isCancelled()) {

                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {

                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // 999 marks the "next page" item, 998 the "previous page" item
                        if (newsList.get(position).getPriority() == 999) {
                            direction = 0;
                            loadTask = new NewsLoadTask(newsActivity);
                            loadTask.execute();
                        }
                        else if (newsList.get(position).getPriority() == 998) {
                            direction = 1;
                            loadTask = new NewsLoadTask(newsActivity);
                            loadTask.execute();
                        }
                        else
                        {
                            openNews(position);
                        }

                    }
                });

                adapter.notifyDataSetChanged();

                // stop progress dialog
                progressDialog.dismiss();

                if (failed) {
                    Toast.makeText(newsActivity, "A híreket nem sikerült betölteni!", Toast.LENGTH_SHORT).show();
                }
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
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
