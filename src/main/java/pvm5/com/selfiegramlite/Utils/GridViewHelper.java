/*
 * Shows a finished thumbnail list and wires its click handling, in a GridView form and a
 * RecyclerView form. The GridView form hides the progress wheel, attaches an ImageAdapter and
 * finishes the host activity on any click. The RecyclerView form attaches a
 * TestRecyclerViewAdapter whose click returns the chosen type, subType and position to the caller
 * as an activity result.
 */
package pvm5.com.selfiegramlite.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.util.ArrayList;

import pvm5.com.selfiegramlite.Adapters.ImageAdapter;

public class GridViewHelper {



    public static void doAllLoadingStuff(Context context, GridView gridView, ProgressWheel wheel, ArrayList<String> fileList, String type, String subType, final Fragment fragment){
        wheel.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        ImageAdapter imageAdapter = new ImageAdapter(context, fileList, type,subType);
        gridView.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // No result is set before finishing, so the caller gets the activity's default
                // result.
                fragment.getActivity().finish();
            }
        });


    }

    public static void doAllLoadingStuff(final Context context, RecyclerView recyclerView, final ArrayList<String> fileList, final String type, final String subType, final Fragment fragment){
        recyclerView.setVisibility(View.VISIBLE);
        TestRecyclerViewAdapter imageAdapter = new TestRecyclerViewAdapter(context, fileList, type,subType);
        recyclerView.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener(new TestRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The extras keys Type, subType and Number carry the selection; a click on the
                // fourth item sends Number 3.
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("Type",type);
                bundle.putString("subType",subType);
                bundle.putInt("Number",position);
                data.putExtras(bundle);
                // When the activity sits inside a parent activity, the result is set on the
                // parent, otherwise on the activity itself; both branches then finish the
                // activity.
                if (fragment.getActivity().getParent()==null) {
                    fragment.getActivity().setResult(Activity.RESULT_OK, data);
                    fragment.getActivity().finish();
                }else {
                    fragment.getActivity().getParent().setResult(Activity.RESULT_OK, data);
                    fragment.getActivity().finish();
                }


                // finish() only schedules the close, so this still runs and removes the
                // Filter_Cache folder under BitmapUtils.rootDir after every selection.
                BitmapUtils.deleteDirectory(new File(BitmapUtils.rootDir+ File.separator+ "Filter_Cache"));
            }
        });
        imageAdapter.notifyDataSetChanged();



    }

}
