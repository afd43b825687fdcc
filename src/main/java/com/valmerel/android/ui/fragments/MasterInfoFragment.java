/*
 * Shows a close button and an expandable list of questions and answers in four titled groups. In
 * onViewCreated each group is built as a list of InfoMainChild items, pairing a question from the
 * string resources with an answer from AppConstants. Each list is then wrapped in an
 * InfoMainParent with its group title from resources. The four parents go, in a fixed order, to an
 * ExpandableInfoAdapter on a vertical RecyclerView. Tapping the close icon routes through onClick
 * to close, which pops the fragment back stack.
 */
package com.valmerel.android.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valmerel.android.R;
import com.valmerel.android.adapter.ExpandableInfoAdapter;
import com.valmerel.android.constants.AppConstants;
import com.valmerel.android.models.InfoMainChild;
import com.valmerel.android.models.InfoMainParent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fragment is its own click listener, so every view registered with setOnClickListener(this)
 * ends up in onClick, which dispatches on the view id.
 */
public class MasterInfoFragment extends Fragment implements View.OnClickListener{

    /**
     * Holds the view returned from onCreateView; onViewCreated works on the view it is given, so
     * this field is only written here.
     */
    private View rootView;
    /**
     * Host activity, cached in onViewCreated; it stays null until then, and every resource lookup
     * and adapter context below depends on it being set first.
     */
    private Activity activity;

    public MasterInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Pops the latest transaction off this fragment's FragmentManager; popBackStack is
     * asynchronous, so the screen changes after this call returns rather than during it.
     */
    private void close(Activity activity) {

        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.popBackStack();

    }

    @Override
    public void onClick(View v) {

        // Only the close icon is handled; any other id reaching here falls to the default branch
        // and does nothing.
        switch (v.getId())
        {
            case R.id.iv_close:
                close(activity);
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself,
        // while passing container still lets the root's layout params resolve against the parent.
        rootView = inflater.inflate(R.layout.activity_master_info_popup, container, false);

        // Marks this fragment as taking part in the options menu, so the framework will call its
        // menu callbacks.
        setHasOptionsMenu(true);

        return  rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the list building below, since every getString call goes through this
        // reference and would fail on null.
        activity = getActivity();

        // Set click listeners
        final ImageView closeIv = (ImageView) view.findViewById(R.id.iv_close);
        // Clicks arrive in onClick, where R.id.iv_close selects close.
        closeIv.setOnClickListener(this);

        /*
         * list of elaWork questions
         */
        final ArrayList<InfoMainChild> elaWorkQuestions = new ArrayList<>();

        /*
         * list of fertilityBasics questions
         */
        final ArrayList<InfoMainChild> fertilityBasicsQuestions = new ArrayList<>();

        /*
         * list of birth questions
         */
        final ArrayList<InfoMainChild> birthControlQuestions = new ArrayList<>();

        /*
         * list of fertility treatment questions
         */
        final ArrayList<InfoMainChild> fertilityTreatments = new ArrayList<>();


        // The order of add calls is the display order of the children inside the group, giving
        // seven question/answer pairs here.
        elaWorkQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.elaWorkQuestions_one), AppConstants.ELA_WORK_ANSWER_ONE));
        elaWorkQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.elaWorkQuestions_two), AppConstants.ELA_WORK_ANSWER_TWO));
        elaWorkQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.elaWorkQuestions_three), AppConstants.ELA_WORK_ANSWER_THREE));
        elaWorkQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.elaWorkQuestions_four), AppConstants.ELA_WORK_ANSWER_FOUR));
        elaWorkQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.elaWorkQuestions_five), AppConstants.ELA_WORK_ANSWER_FIVE));
        elaWorkQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.elaWorkQuestions_six), AppConstants.ELA_WORK_ANSWER_SIX));
        elaWorkQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.elaWorkQuestions_seven), AppConstants.ELA_WORK_ANSWER_SEVEN));




        // Nine pairs are added to this group. A new question needs both a string resource for the
        // text and an AppConstants entry for the answer.
        fertilityBasicsQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityBasicsQuestions_one), AppConstants.FERTILITY_BASICS_ANSWER_ONE));
        fertilityBasicsQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityBasicsQuestions_two), AppConstants.FERTILITY_BASICS_ANSWER_TWO));
        fertilityBasicsQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityBasicsQuestions_three), AppConstants.FERTILITY_BASICS_ANSWER_THREE));
        fertilityBasicsQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityBasicsQuestions_four), AppConstants.FERTILITY_BASICS_ANSWER_FOUR));
        fertilityBasicsQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityBasicsQuestions_five), AppConstants.FERTILITY_BASICS_ANSWER_FIVE));
        fertilityBasicsQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityBasicsQuestions_six), AppConstants.FERTILITY_BASICS_ANSWER_SIX));
        fertilityBasicsQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityBasicsQuestions_seven), AppConstants.FERTILITY_BASICS_ANSWER_SEVEN));
        fertilityBasicsQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityBasicsQuestions_eight), AppConstants.FERTILITY_BASICS_ANSWER_EIGHT));

        fertilityBasicsQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityBasicsQuestions_nine), AppConstants.FERTILITY_BASICS_ANSWER_NINE));


        // Eleven pairs are added to this group, built the same way as the groups above.
        birthControlQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.birthQuestion_one), AppConstants.BIRTH_ANSWER_ONE));
        birthControlQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.birthQuestion_two), AppConstants.BIRTH_ANSWER_TWO));
        birthControlQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.birthQuestion_three), AppConstants.BIRTH_ANSWER_THREE));
        birthControlQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.birthQuestion_four), AppConstants.BIRTH_ANSWER_FOUR));
        birthControlQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.birthQuestion_five), AppConstants.BIRTH_ANSWER_FIVE));
        birthControlQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.birthQuestion_six), AppConstants.BIRTH_ANSWER_SIX));
        birthControlQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.birthQuestion_seven), AppConstants.BIRTH_ANSWER_SEVEN));
        birthControlQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.birthQuestion_eight), AppConstants.BIRTH_ANSWER_EIGHT));
        birthControlQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.birthQuestion_nine), AppConstants.BIRTH_ANSWER_NINE));
        birthControlQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.birthQuestion_ten), AppConstants.BIRTH_ANSWER_TEN));
        birthControlQuestions.add(new InfoMainChild(activity.getResources().getString(R.string.birthQuestion_eleven), AppConstants.BIRTH_ANSWER_ELEVEN));


        // Sixteen pairs are added to this group, in the order of the add calls across the
        // blank-line breaks below.
        fertilityTreatments.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityTreatmentQuestion_one), AppConstants.FERTILITY_TREATMENT_ANSWER_ONE));
        fertilityTreatments.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityTreatmentQuestion_two), AppConstants.FERTILITY_TREATMENT_ANSWER_TWO));
        fertilityTreatments.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityTreatmentQuestion_three),  AppConstants.FERTILITY_TREATMENT_ANSWER_THREE));
        fertilityTreatments.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityTreatmentQuestion_four), AppConstants.FERTILITY_TREATMENT_ANSWER_FOUR));
        fertilityTreatments.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityTreatmentQuestion_five), AppConstants.FERTILITY_TREATMENT_ANSWER_FIVE));

        fertilityTreatments.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityTreatmentQuestion_six), AppConstants.FERTILITY_TREATMENT_ANSWER_SIX));
        fertilityTreatments.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityTreatmentQuestion_seven), AppConstants.FERTILITY_TREATMENT_ANSWER_SEVEN));


        fertilityTreatments.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityTreatmentQuestion_eight), AppConstants.FERTILITY_TREATMENT_ANSWER_EIGHT));
        fertilityTreatments.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityTreatmentQuestion_nine), AppConstants.FERTILITY_TREATMENT_ANSWER_NINE));
        fertilityTreatments.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityTreatmentQuestion_ten), AppConstants.FERTILITY_TREATMENT_ANSWER_TEN));
        fertilityTreatments.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityTreatmentQuestion_eleven), AppConstants.FERTILITY_TREATMENT_ANSWER_ELEVEN));
        fertilityTreatments.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityTreatmentQuestion_tweleve), AppConstants.FERTILITY_TREATMENT_ANSWER_TWELVE));
        fertilityTreatments.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityTreatmentQuestion_thirdteen), AppConstants.FERTILITY_TREATMENT_ANSWER_THIRTEEN));

        fertilityTreatments.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityTreatmentQuestion_fourteen), AppConstants.FERTILITY_TREATMENT_ANSWER_FOURTEEN));
        fertilityTreatments.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityTreatmentQuestion_fifteen), AppConstants.FERTILITY_TREATMENT_ANSWER_FIFTEEN));
        fertilityTreatments.add(new InfoMainChild(activity.getResources().getString(R.string.fertilityTreatmentQuestion_sixteen), AppConstants.FERTILITY_TREATMENT_ANSWER_SIXTEEN));



        // Arrays.asList gives a fixed-size list, so groups can only be added or removed by editing
        // this call; its order sets parent positions 0 to 3, which the expand/collapse callbacks
        // index into.
        final List<InfoMainParent> parents = Arrays.asList(
                new InfoMainParent(activity.getResources().getString(R.string.parent_one),elaWorkQuestions),
                new InfoMainParent(activity.getResources().getString(R.string.parent_two),fertilityBasicsQuestions),
                new InfoMainParent(activity.getResources().getString(R.string.parent_three),birthControlQuestions),
                new InfoMainParent(activity.getResources().getString(R.string.parent_four),fertilityTreatments));
        // The RecyclerView comes from the view passed to onViewCreated, so it exists once
        // onCreateView has returned the inflated layout.
        RecyclerView parentRecyclerView = (RecyclerView) view.findViewById(R.id.rv_master_info);

        // The adapter gets the activity as context and the parents list; the child lists are the
        // same objects filled above.
        ExpandableInfoAdapter adapter = new ExpandableInfoAdapter(activity,parents);
        // The listener receives the parent position, which maps straight into parents because the
        // adapter was built from that same list.
        adapter.setExpandCollapseListener(new com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter.ExpandCollapseListener() {

            @Override
            public void onParentExpanded(int i) {
                // For example, i = 2 looks up the third parent, whose title comes from
                // R.string.parent_three.
                String s = "Expand "+parents.get(i).getName();
            }

            @Override
            public void onParentCollapsed(int i) {
                String s = "collape "+parents.get(i).getName();
            }
        });
        // Vertical LinearLayoutManager: parents and their expanded children stack in one scrolling
        // column.
        parentRecyclerView.setAdapter(adapter);
        parentRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

    }
}
