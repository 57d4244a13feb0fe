/*
 * Inflates one intro page and fills its image and texts from the arguments bundle. The start
 * button is hidden unless "show" is true. Tapping it launches MainActivity and finishes the host,
 * so Back does not return to the intro.
 */
package pvm5.com.selfiegramlite.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pvm5.com.selfiegramlite.Activities.MainActivity;
import pvm5.com.selfiegramlite.R;

/**
 * One intro page from its arguments "image", "name", "desc" and "show"; "show" marks the last
 * page, whose start button opens MainActivity and closes the intro.
 */
public class IntroFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        // Arguments have to be set before the view is created; without them getArguments returns
        // null and the reads below throw.
        Bundle args = getArguments();
        ((ImageView) view.findViewById(R.id.imageGrid)).setImageResource(args.getInt("image"));
        ((TextView) view.findViewById(R.id.introName)).setText(args.getString("name"));
        ((TextView) view.findViewById(R.id.introDesc)).setText(args.getString("desc"));

        View start = view.findViewById(R.id.introStart);
        // getBoolean returns false when "show" is absent, so a page without that key has no start
        // button.
        start.setVisibility(args.getBoolean("show") ? View.VISIBLE : View.GONE);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                // Finishing the host activity removes the intro from the back stack.
                getActivity().finish();
            }
        });
        return view;
    }
}
