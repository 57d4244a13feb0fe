/*
 * Saves thumbnail bitmaps on background threads and then fills a list view with the results. One
 * of three constructors stores the file names, the shared file list, the type strings and the
 * target view. A saveAndLoadBitmap call then starts one AsyncTask per index, and each task hands
 * that index to a save helper. When a task finishes, its onPostExecute runs on the UI thread and
 * rebuilds the view's adapter from the shared list. The view is therefore refreshed after every
 * finished task, not once at the end.
 */
package pvm5.com.selfiegramlite.Tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pvm5.com.selfiegramlite.Utils.BitmapUtils;
import pvm5.com.selfiegramlite.Utils.GridViewHelper;
import pvm5.com.selfiegramlite.Utils.SelfieBitmapUtils;

public class BitmapSaveTask {

    private String [] fileNames=null;
    private Context context=null;
    private String type=null;
    private String subType=null;
    private ArrayList<String> fileList=null;
    BitmapsSaveTask2 task2;
    RecyclerView recyclerView;
    private Bitmap bitmap;
    private GridView gridView;
    private ProgressWheel wheel;
    private Fragment fragment;

    /**
     * Builds the GridView form, which is used by saveAndLoadBitmap; on each completion the wheel
     * is hidden and the grid is shown.
     */
    public  BitmapSaveTask(String [] fileNames, Context context, String type, String subType, ArrayList<String> fileList, GridView gridView, ProgressWheel wheel, Fragment fragment){
        this.fileNames=fileNames;
        this.context=context;
        this.type=type;
        this.subType=subType;
        this.fileList=fileList;
        this.gridView=gridView;
        this.wheel=wheel;
        this.fragment=fragment;

    }

    /**
     * Builds the RecyclerView form for saveAndLoadBitmap2; gridView and wheel stay null, and the
     * GridView path calls methods on both.
     */
    public  BitmapSaveTask(String [] fileNames, Context context, String type, String subType, ArrayList<String> fileList, RecyclerView recyclerView, Fragment fragment){
        this.fileNames=fileNames;
        this.context=context;
        this.type=type;
        this.subType=subType;
        this.fileList=fileList;
        this.recyclerView=recyclerView;
        this.fragment=fragment;
    }

    /**
     * Adds a source bitmap for the selfie save helper and leaves subType, fragment, gridView and
     * wheel null.
     */
    public  BitmapSaveTask(String [] fileNames, Context context, String type, ArrayList<String> fileList, RecyclerView recyclerView, Bitmap bitmap){
        this.fileNames=fileNames;
        this.context=context;
        this.type=type;
        this.fileList=fileList;
        this.recyclerView=recyclerView;
        this.bitmap=bitmap;
       }

    /**
     * With an unbounded LinkedBlockingQueue the pool never grows past its five core threads, so at
     * most five saves run at once and the rest wait in the queue.
     */
    public void saveAndLoadBitmap(){
// Creates a thread pool manager
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                5,       // Initial pool size
                10,       // Max pool size
                5000,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());

        for(int i=0;i<=fileNames.length+1;i++){
            new BitmapsSaveTask().executeOnExecutor(threadPoolExecutor,i);
        }
        // shutdown only refuses new submissions; every queued task still runs, and the threads end
        // once the queue drains.
        threadPoolExecutor.shutdown();
    }


    /**
     * Each task goes through AsyncTask.execute, so it runs on AsyncTask's shared default executor.
     */
    public void saveAndLoadBitmap2(){
        task2 = new BitmapsSaveTask2();
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                5,       // Initial pool size
                10,       // Max pool size
                5000,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());

        for(int i=0;i<=fileNames.length+1;i++){
            new BitmapsSaveTask2().execute(i);
        }
    }



    /**
     * The Integer parameter is the index given to the save helper, and the same index comes back
     * as the result; every task reads the same outer fields.
     */
    private class BitmapsSaveTask extends AsyncTask <Integer,Void,Integer>{
        int no=0;

        @Override
        protected Integer doInBackground(Integer... paths) {
            no= paths[0];
            BitmapUtils.saveBitmapThumbs(paths[0],fileNames,context,type,subType,fileList);
            return new Integer(no);
        }

        @Override
        protected void onPostExecute(Integer result){
            // Runs on the UI thread after each task, replacing the grid adapter with a new one
            // built from the current fileList.
            GridViewHelper.doAllLoadingStuff(context,gridView,wheel,fileList,type,subType, fragment);
        }
    }


    /**
     * Same save step as BitmapsSaveTask, but it refreshes the RecyclerView instead of the grid.
     */
    private class BitmapsSaveTask2 extends AsyncTask <Integer,Void,Integer>{
        int no=0;

        @Override
        protected Integer doInBackground(Integer... paths) {
            no= paths[0];
            BitmapUtils.saveBitmapThumbs(paths[0],fileNames,context,type,subType,fileList);
            return new Integer(no);
        }

        @Override
        protected void onPostExecute(Integer result){
            GridViewHelper.doAllLoadingStuff(context,recyclerView,fileList,type,subType,fragment);
        }
    }

    /**
     * Passes the stored bitmap instead of subType to SelfieBitmapUtils, then refreshes the
     * RecyclerView.
     */
    private class SelfieBitmapsSaveTask extends AsyncTask <Integer,Void,Integer>{
        int no=0;

        @Override
        protected Integer doInBackground(Integer... paths) {
            no= paths[0];
            SelfieBitmapUtils.saveBitmapThumbs(paths[0],fileNames,context,type,fileList,bitmap);
            return new Integer(no);
        }

        @Override
        protected void onPostExecute(Integer result){
            GridViewHelper.doAllLoadingStuff(context,recyclerView,fileList,type,subType,fragment);
        }
    }
}
