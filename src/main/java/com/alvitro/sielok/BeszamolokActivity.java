/*
 * Lists the reports for one place, read through FavoritesDatabase fourteen at a time, and opens a
 * chosen report in BeszamolokWebView. A ReportsLoadTask loads each page: it fetches the rows and
 * builds the adapter in the background, then binds the list on the UI thread. A trailing item of
 * type 999 goes forward and a leading item of type 998 goes back. Tapping either one starts a new
 * task with direction set; the shared fields page, firstLoad and restart carry the paging position
 * from task to task. onPause cancels a running task, and onResume starts a fresh load from the
 * first page.
 */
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
import unnamed.ReportItem;
import unnamed.ReportListAdapter;

public class BeszamolokActivity extends Activity {
    ListView listView;
    Context context;
    /**
     * Place whose reports are listed, taken from the "place_id" intent extra.
     */
    String placeId;
    ReportListAdapter reportsAdapter;
    /**
     * Rows of the page on show, including the 999 and 998 navigation items. Each load replaces it,
     * and the click handler indexes it by list position.
     */
    ArrayList<ReportItem> reports;
    private ReportsLoadTask task;
    int pageIndex = 0;
    /**
     * 0 moves one page forward and 1 moves one page back; the next task reads it once firstLoad is
     * false.
     */
    int direction;
    boolean firstLoad = true;
    /**
     * One-based number of the page on show; it is 0 before any load, and the first load makes it
     * 1.
     */
    int page = 0;
    /** Set when a load that onPause cancelled starts again, from the first page. */
    boolean restart = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_beszamolok);
        this.placeId = this.getIntent().getStringExtra("place_id");
        this.context = BeszamolokActivity.this;
        this.reports = new ArrayList<>();
        // The load starts whether or not the device is online; being offline only adds a toast
        // first.
        if (FavoritesDatabase.isOnline(this)) {
            this.task = new ReportsLoadTask(this);
            this.task.execute();
        } else {
            Toast.makeText(this, "Nincs internetkapcsolat", Toast.LENGTH_LONG).show();
            this.task = new ReportsLoadTask(this);
            this.task.execute();
        }
    }

    @Override
    public void onPause() {
        // Cancels a running task. A cancelled AsyncTask does not get onPostExecute, so the list
        // is not rebound after pausing; onResume loads it again.
        if (this.task.getStatus() != AsyncTask.Status.FINISHED)
            this.task.cancel(true);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load that onPause cancelled starts again.
        if (this.task.isCancelled()) {
            this.restart = true;
            this.task = new ReportsLoadTask(this);
            this.task.execute();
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

    class ReportsLoadTask extends AsyncTask<Void, Void, Void> {
        BeszamolokActivity activity;
        ProgressDialog progressDialog;

        /**
         * Passes the chosen row's nickname, date, text and photo URL to the report view as extras.
         */
        private void openReport(int index) {
            Intent intent = new Intent(BeszamolokActivity.this, BeszamolokWebView.class);
            intent.putExtra("UserNickName", BeszamolokActivity.this.reports.get(index).getNickName());
            intent.putExtra("Date", BeszamolokActivity.this.reports.get(index).getDate());
            intent.putExtra("Beszamolo", BeszamolokActivity.this.reports.get(index).getText());
            intent.putExtra("UserPhoto", BeszamolokActivity.this.reports.get(index).getProfileImageUrl());
            BeszamolokActivity.this.startActivity(intent);
        }

        public ReportsLoadTask(BeszamolokActivity activity) {
            this.activity = activity;
            // Each task has its own dialog, shown in onPreExecute and closed either after binding
            // or in onCancelled.
            this.progressDialog = new ProgressDialog(activity);
            this.progressDialog.setMessage("Betöltés folyamatban");
        }

        protected Void loadReports(Void... param) {
            FavoritesDatabase db = new FavoritesDatabase(this.activity);
            // Reset here, after the cancelled task's own steps, which ran before this one.
            if (restart) {
                restart = false;
                firstLoad = true;
                page = 0;
            }

            // Type 999 marks the "next page" item, 998 the "previous page" item
            try {
                if (firstLoad){
                    page++;
                    // First page: offset 0, limit 14. A full page of 14 may have more after it, so
                    // a 999 item is appended; a shorter page ends the list.
                    reports = db.getReports(placeId,0,14);
                    if(reports.size()>=14){
                        reports.add(new ReportItem(999, "", "", "", "", ""));
                    }
                    firstLoad = false;
                }
                else {
                    // Forward: from page 1, page becomes 2 and the rows are read from offset
                    // (2-1)*14 = 14. The page >= 1 check holds after the increment, so going
                    // forward always adds a 998 item.
                    if (direction == 0 ) {
                        page++;
                        reports = db.getReports(placeId,(page-1)*14,14);
                        // The 999 check counts the page's own reports, before the 998 row is put
                        // in front of them.
                        if(reports.size()>=14){
                            reports.add(new ReportItem(999, "", "", "", "", ""));
                        }
                        if (page >= 1) {
                            reports.add(0,new ReportItem(998, "", "", "", "", ""));
                        }
                    }else if (direction == 1) {
                        // Back: from page 3, page becomes 2 and the offset is 14. The 998 item
                        // appears only on pages above 1, so the first page has none.
                        page--;
                        reports = db.getReports(placeId,(page-1)*14,14);
                        if(reports.size()>=14){
                            reports.add(new ReportItem(999, "", "", "", "", ""));
                        }
                        if (page > 1) {
                            reports.add(0,new ReportItem(998, "", "", "", "", ""));
                        }
                    }
                }
            } catch (Exception ex) {

            } finally {
                db.close();
            }

            db.close();

            // The adapter is built here in the background but is only attached to the list in
            // showReports, on the UI thread.
            BeszamolokActivity.this.listView = (ListView) BeszamolokActivity.this.findViewById(R.id.beszamolok_lista);
            BeszamolokActivity.this.reportsAdapter = new ReportListAdapter(this.activity, BeszamolokActivity.this.reports);

            return null;

        }

        protected void showReports(Void result) {

            // An empty result, such as a place with no reports, shows a toast and finishes the
            // activity.
            if (BeszamolokActivity.this.reports.size() < 1) {
                Toast.makeText(this.activity, "A pályához nem találhatóak beszámolók!", Toast.LENGTH_SHORT).show();
                finish();
            }

            if (this.isCancelled() == false) {

                BeszamolokActivity.this.listView.setAdapter(BeszamolokActivity.this.reportsAdapter);
                BeszamolokActivity.this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Items are told apart by id: 999 loads the next page, 998 the previous
                        // one, and any other id opens that report.
                        if (BeszamolokActivity.this.reports.get(position).getId() == 999) {
                            direction = 0;
                            // The new task replaces the field, so onPause and onResume act on the
                            // latest load.
                            task = new ReportsLoadTask(ReportsLoadTask.this.activity);
                            task.execute();
                        }
                        else if (BeszamolokActivity.this.reports.get(position).getId() == 998) {
                            direction = 1;
                            task = new ReportsLoadTask(ReportsLoadTask.this.activity);
                            task.execute();
                        }
                        else {
                            openReport(position);
                        }
                    }
                });

                BeszamolokActivity.this.reportsAdapter.notifyDataSetChanged();
                // A cancelled task never reaches this path; its dialog closes in onCancelled.
                this.progressDialog.dismiss();
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            this.progressDialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadReports(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showReports(result);
        }

        @Override
        protected void onPreExecute() {
            // Shows the dialog on the UI thread before the background load begins.
            this.progressDialog.onStart();
            this.progressDialog.show();
            super.onPreExecute();
        }

    }

}
