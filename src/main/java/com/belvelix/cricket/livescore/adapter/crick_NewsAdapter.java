package com.belvelix.cricket.livescore.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.RemoteDataFetcher;
import com.belvelix.cricket.livescore.SharedData;
import com.belvelix.cricket.livescore.SplashDialog;
import com.belvelix.cricket.livescore.crick_DetailNewsActivity;
import com.belvelix.data.news.Detail_News;
import com.belvelix.data.news.News;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * News list, one row per story with its headline and intro. Tapping a row fetches that story in
 * full, stores it in SharedData and opens the detail screen.
 */
public class crick_NewsAdapter extends RecyclerView.Adapter<crick_NewsAdapter.NewsViewHolder> {

    /**
     * A story's detail sits next to the news index, under its id.
     */
    static final String NEWS_DETAIL_URL = "http://mapps.cricbuzz.com/cricbuzz-android/news/detail/{id}";

    Context mContext;
    List<News.Story> list;
    /**
     * Holds the dialog of the most recent tap; the receivers dismiss it through this field.
     */
    SplashDialog progress;

    public crick_NewsAdapter(Context context, RecyclerView recyclerView, List<News.Story> stories) {
        this.mContext = context;
        this.list = stories;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.crick_news_row, viewGroup, false);
        return new NewsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        final News.Story story = list.get(position);
        holder.headline.setText(story.getHline());
        // A story without an intro shows its headline alone.
        if (story.getIntro() == null || story.getIntro().equals("")) {
            holder.intro.setVisibility(View.GONE);
        } else {
            holder.intro.setVisibility(View.VISIBLE);
            holder.intro.setText(story.getIntro());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStory(story);
            }
        });
    }

    /**
     * Fetches the story's detail by its id. The dialog stays up, not cancelable, until the answer
     * or the error arrives.
     */
    void openStory(News.Story story) {
        progress = new SplashDialog(mContext);
        progress.setCancelable(false);
        progress.show();
        String url = NEWS_DETAIL_URL.replace("{id}", String.valueOf(story.getId()));

        RemoteDataFetcher remoteDataFetcher = new RemoteDataFetcher(mContext, url);
        // A new container per tap, disposed in onComplete, so it only covers this one request.
        final CompositeDisposable disposables = new CompositeDisposable();
        disposables.add(remoteDataFetcher
                .createObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String value) {
                        receiveStoryDetail(value);
                    }

                    @Override
                    public void onError(Throwable t) {
                        errorToast(t);
                        disposables.dispose();
                    }

                    @Override
                    public void onComplete() {
                        Log.d("", "Completed");
                        disposables.dispose();
                    }
                }));
    }

    /**
     * The dialog is dismissed before parsing, so it closes even when parsing fails. The detail
     * screen reads the stored story, so it opens only when one was parsed.
     */
    private void receiveStoryDetail(String value) {
        Gson gson = new Gson();
        try {
            progress.dismiss();
            Detail_News detailNews = gson.fromJson(value, Detail_News.class);
            if (detailNews == null || detailNews.getStory() == null) {
                Toast.makeText(mContext, "Error Occured!", Toast.LENGTH_LONG).show();
                return;
            }
            SharedData.setDetailNews(detailNews);
            mContext.startActivity(new Intent(mContext, crick_DetailNewsActivity.class));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Error Occured!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void errorToast(Throwable t) {
        if (progress != null) {
            progress.dismiss();
        }
        Toast.makeText(mContext, t.toString(), Toast.LENGTH_LONG).show();
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView headline;
        TextView intro;

        public NewsViewHolder(View v) {
            super(v);
            headline = (TextView) v.findViewById(R.id.crick_tv_news_hline);
            intro = (TextView) v.findViewById(R.id.crick_tv_news_intro);
        }
    }
}
