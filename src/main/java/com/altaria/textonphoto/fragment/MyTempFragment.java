/*
 * Shows the saved templates of the category named by the "categoryName" argument as a grid of
 * thumbnails. onCreateView reads the argument and wires the grid's tap and long-press listeners,
 * and loadTemplates fills the list and gives the grid a new adapter. loadTemplates runs on every
 * resume and after every delete. Both listeners look up the tapped item by grid position in
 * templates, so that list and the adapter's data must always be replaced together.
 */
package com.altaria.textonphoto.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.adapter.TemplateThumbAdapter;
import com.altaria.textonphoto.main.PosterActivity;
import com.altaria.textonphoto.storage.TemplateData;
import com.altaria.textonphoto.storage.TemplateDatabase;
import com.altaria.textonphoto.utility.ImageUtils;

import java.util.ArrayList;

/**
 * The saved templates of one type ("categoryName"), newest first: a tap opens one in the editor,
 * a long press deletes it.
 */
public class MyTempFragment extends Fragment {

    GridView gridView;
    String category;
    /**
     * Replaced as a whole by loadTemplates, never edited in place; grid positions index into it.
     */
    ArrayList<TemplateData> templates = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_temp, container, false);
        // Read once here; onResume runs after onCreateView, so category is set before the first
        // loadTemplates.
        category = getArguments().getString("categoryName");
        gridView = (GridView) view.findViewById(R.id.grid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), PosterActivity.class);
                // The "templateId" extra makes PosterActivity rebuild that template instead of
                // starting a new poster.
                intent.putExtra("templateId", templates.get(position).getTemplateId());
                startActivity(intent);
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // Deletes at once with no confirmation, then reloads so positions match the
                // database again; returning true consumes the long press.
                new TemplateDatabase(getActivity()).deleteTemplate(templates.get(position).getTemplateId());
                loadTemplates();
                return true;
            }
        });
        return view;
    }

    /** Reloaded each time the home screen shows, so a template saved in the editor is there. */
    @Override
    public void onResume() {
        super.onResume();
        loadTemplates();
    }

    void loadTemplates() {
        // Worked case: a 1080 px wide screen where 24 dp comes to 72 px gives (1080 - 72) / 3 =
        // 336 px per column.
        templates = new TemplateDatabase(getActivity()).loadTemplates(category);
        // Three square thumbnails a row, as wide as the grid's columns.
        int columnWidth = (getResources().getDisplayMetrics().widthPixels - ImageUtils.dpToPx(getActivity(), 24)) / 3;
        gridView.setAdapter(new TemplateThumbAdapter(getActivity(), templates, category, columnWidth));
    }
}
