/*
 * Shows a searchable list of speakers or attendees passed in by a fragment. start writes the list
 * as JSON to SessionPreferences under "person_list_for_search", marks in the intent whether it is
 * a speaker list, and launches the screen with or without a shared-element transition. loadData
 * reads that JSON and the flags back, and initActivity finds the RecyclerView. populateActivity
 * needs both to have run first: it builds the adapter, links the search field's text to the
 * adapter's filter, and shows the empty view when nothing matches.
 */
package com.dorderix.app.activities.person;

import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;

import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.adapters.base.OnItemClickListener;
import com.dorderix.app.adapters.lists.PersonsRVAdapter;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Person;
import com.dorderix.app.models.api.Speaker;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.views.decorations.ColoredDividerDecoration;
import com.dorderix.ecommerce.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PersonSearchActivity extends ToolbarActivity {
    /**
     * Gson needs the full generic list type so elements come back as Speaker or Attendee. start
     * and loadData must use the same type for a given list.
     */
    private static final Type speakerListType = new TypeToken<List<Speaker>>(){}.getType();
    private static final Type attendeeListType = new TypeToken<List<Attendee>>(){}.getType();

    /**
     * Set by loadData. It is non-null afterwards, because a missing or unparsable list becomes an
     * empty ArrayList.
     */
    private List<? extends Person> persons;

    private EditText searchInput;
    private RecyclerView recyclerView;
    /**
     * True only when start was given a shared view. populateActivity then gives the container the
     * matching transition name.
     */
    private boolean useCompatAnimation;

    public static void start(Fragment fragment, List<? extends Person> objects, ViewGroup sharedViewForTransition) {
        Intent intent = new Intent(fragment.getContext(), PersonSearchActivity.class);

        // Cleared first so that a null or empty list does not leave an earlier search list in the
        // preferences for loadData to read.
        SessionPreferences.getInstance().removeValue("person_list_for_search");

        if (objects != null && !objects.isEmpty()) {
            // Only the first item decides the element type. If it is a Speaker, the whole list is
            // written with speakerListType; otherwise it is written with attendeeListType.
            Person person = objects.get(0);
            if (person instanceof Speaker) {
                SessionPreferences.getInstance().putString(
                        "person_list_for_search",
                        new Gson().toJson(objects, speakerListType)
                );
                // Only set for speakers. loadData treats a missing extra as false, so attendee
                // lists need no flag.
                intent.putExtra("person_list_for_search_is_speaker_type", true);
            } else {
                SessionPreferences.getInstance().putString(
                        "person_list_for_search",
                        new Gson().toJson(objects, attendeeListType)
                );
            }
        }

        if (sharedViewForTransition != null) {
            // The transition name "view_for_transition" here must equal the one populateActivity
            // gives the container, or the shared-element animation has nothing to match.
            intent.putExtra("use_compat_animation", true);
            fragment.startActivity(
                    intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                            fragment.getActivity(),
                            sharedViewForTransition,
                            "view_for_transition"
                    ).toBundle()
            );
        } else {
            fragment.startActivity(intent);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_person_search;
    }

    @Override
    public String getActivityTitle() {
        return null;
    }

    @Override
    public String getScreenName() {
        return "Person List Search";
    }

    @Override
    protected void initActivity(View rootView) {
        recyclerView = findViewById(R.id.person_list_RecyclerView);
    }

    @Override
    protected void populateActivity(View rootView) {
        if (useCompatAnimation) ViewCompat.setTransitionName(getUiManager().getContainer(), "view_for_transition");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new ColoredDividerDecoration(this, R.color.emb_grey_light, 0));

        // The raw cast hands the wildcard list to the adapter. A click opens the detail screen
        // with the item cast to Attendee, or else to Speaker.
        PersonsRVAdapter adapter = new PersonsRVAdapter(this, (List) persons, new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                PersonDetailActivity.start(PersonSearchActivity.this, item instanceof Attendee ? (Attendee) item : (Speaker) item);
            }
        });
        recyclerView.setAdapter(adapter);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs through the adapter's Filter, and the listener receives the match
                // count. For example, a query matching nothing gives 0 and shows the empty view.
                adapter.getFilter().filter(s, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int filterResultCount) {
                        updateEmptyState(filterResultCount == 0);
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The toolbar back control is enabled only while the field holds text.
                setToolbarBackEnabled(s.length() > 0);
            }
        };

        View view = LayoutInflater.from(this).inflate(R.layout.view_person_list_search_toolbar, null, false);
        searchInput = view.findViewById(R.id.view_person_list_toolbar_EditTextPlus);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setFocusable(true);
        searchInput.requestFocus();

        addToolbarView(view);
        // Starts disabled because the field is empty when the screen opens.
        setToolbarBackEnabled(false);

        // Update empty state
        updateEmptyState(persons.isEmpty());
    }

    private void updateEmptyState(boolean show) {
        // INVISIBLE rather than GONE keeps the list's layout space while the empty view is shown.
        recyclerView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);

        if (show) getUiManager().showEmptyWithResources(R.drawable.icn_empty_search, R.string.emb_person_search_empty_title, R.string.emb_person_search_empty_description);
        else getUiManager().hideEmptyView();
    }

    @Override
    protected int getToolbarOffset() {
        return 6;
    }

    @Override
    protected int getToolbarMode() {
        return 2;
    }

    @Override
    protected View.OnClickListener getToolbarMenuListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher. It filters again with an empty query,
                // and afterTextChanged sees length 0 and disables the back control.
                searchInput.getText().clear();
            }
        };
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    public void loadData() {
        try {
            // Reads the JSON written by start. A missing value parses to null, and any exception
            // here is caught, leaving persons null for the fallback below.
            String personsJson = SessionPreferences.getInstance().getString("person_list_for_search");
            if (getIntent().getBooleanExtra("person_list_for_search_is_speaker_type", false)) {
                persons = new Gson().fromJson(personsJson, speakerListType);
            } else {
                persons = new Gson().fromJson(personsJson, attendeeListType);
            }
        } catch (Exception e) {}

        // Falls back to an empty list so populateActivity can call isEmpty and build the adapter
        // without a null check.
        if (persons == null) persons = new ArrayList<>();

        useCompatAnimation = getIntent().getBooleanExtra("use_compat_animation", false);
    }
}
