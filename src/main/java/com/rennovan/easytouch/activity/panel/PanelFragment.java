/*
 * Shows one page of the configurable panel. Page 0 lists the main actions and page 1 the setting
 * actions, both taken from the application object. onCreate picks the list, and onCreateView looks
 * up six slots in the visible container and binds them through refreshMenu. Tapping a slot opens
 * an action chooser. The chosen item replaces that slot in the list, the list is saved under the
 * page's key, the floating service is started if overlays are permitted, and the slots are
 * redrawn.
 */
package com.rennovan.easytouch.activity.panel;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rennovan.easytouch.EasyTouchApplication;
import com.rennovan.easytouch.R;
import com.rennovan.easytouch.config.ActionCatalog;
import com.rennovan.easytouch.activity.MainActivity;
import com.rennovan.easytouch.datamodel.ToolItem;
import com.rennovan.easytouch.dialog.ActionSelectDialog;
import com.rennovan.easytouch.service.EasyTouchService;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class PanelFragment extends Fragment {
    private RelativeLayout mainContainer;
    private RelativeLayout settingContainer;

    /**
     * Either 0 or 1, read from the "page" argument. It selects the list, container, title and save
     * key used below.
     */
    private int page;
    private ArrayList<ToolItem> actions;

    /**
     * Six slots per page, held in parallel arrays indexed by slot. They are filled in onCreateView
     * and read by refreshMenu.
     */
    private ImageView[] menuIcons = new ImageView[6];
    private LinearLayout[] menuContainers = new LinearLayout[6];
    private TextView[] menuLabels = new TextView[6];

    private EasyTouchApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (EasyTouchApplication) getActivity().getApplicationContext();
        // Called before either list is fetched below.
        app.loadActionLists();

        page = getArguments().getInt("page", 0);
        switch (page) {
            case 0: actions = app.getMainActions(); break;
            case 1: actions = app.getSettingActions(); break;
            default: return ;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("TIME_FRAGMENT", "creat view " + app.getMainActions().size());
        View view = inflater.inflate(R.layout.panel_fragment_layout, container, false);

        mainContainer = view.findViewById(R.id.popup_main_container);
        settingContainer = view.findViewById(R.id.popup_setting_container);

        // title
        TextView tvTitle = view.findViewById(R.id.panel_fragment_tv_title);

        // tint left, right arrow
        ImageView leftArrow = view.findViewById(R.id.panel_fragment_ic_keyboard_arrow_left);
        leftArrow.setColorFilter(getResources().getColor(R.color.icon_setting), PorterDuff.Mode.MULTIPLY);

        ImageView rightArrow = view.findViewById(R.id.panel_fragment_ic_keyboard_arrow_right);
        rightArrow.setColorFilter(getResources().getColor(R.color.icon_setting), PorterDuff.Mode.MULTIPLY);

        switch (page) {
            case 0: // main panel
                tvTitle.setText("1/2 MAIN");
                mainContainer.setVisibility(View.VISIBLE);
                settingContainer.setVisibility(View.GONE);

                for (int i = 0; i < menuIcons.length; i++) {
                    // Slot i maps to resource names ending in i+1, resolved to ids at run time.
                    // For example, i = 2 gives menu_sub_3_container, menu_sub_3, sub_3_container
                    // and menu_tv_3, so each such name must exist in the layout.
                    menuContainers[i] = mainContainer.findViewById(getResources().getIdentifier("menu_sub_" + (i+1) + "_container", "id", getActivity().getPackageName()));
                    menuIcons[i] = mainContainer.findViewById(getResources().getIdentifier("menu_sub_" + (i+1), "id", getActivity().getPackageName()));
                    menuContainers[i].setOnClickListener(itemClickListener);

                    mainContainer.findViewById(getResources().getIdentifier("sub_" + (i + 1) + "_container", "id", getActivity().getPackageName())).setBackgroundResource(R.drawable.icon_setting_bg);

                    menuLabels[i] = mainContainer.findViewById(getResources().getIdentifier("menu_tv_" + (i+1), "id", getActivity().getPackageName()));
                    menuLabels[i].setTextColor(getResources().getColor(R.color.icon_setting));
                }
                break;

            case 1:
                tvTitle.setText("2/2 SETTING");
                mainContainer.setVisibility(View.GONE);
                settingContainer.setVisibility(View.VISIBLE);

                for (int i = 0; i < menuIcons.length; i++) {
                    // The same lookups, but scoped to settingContainer so the ids resolve to its
                    // slot views rather than the main container's.
                    menuContainers[i] = settingContainer.findViewById(getResources().getIdentifier("menu_sub_" + (i+1) + "_container", "id", getActivity().getPackageName()));
                    menuIcons[i] = settingContainer.findViewById(getResources().getIdentifier("menu_sub_" + (i+1), "id", getActivity().getPackageName()));
                    menuContainers[i].setOnClickListener(itemClickListener);

                    settingContainer.findViewById(getResources().getIdentifier("sub_" + (i + 1) + "_container", "id", getActivity().getPackageName())).setBackgroundResource(R.drawable.icon_setting_bg);

                    menuLabels[i] = settingContainer.findViewById(getResources().getIdentifier("menu_tv_" + (i+1), "id", getActivity().getPackageName()));
                    menuLabels[i].setTextColor(getResources().getColor(R.color.icon_setting));
                }

                // The setting container holds a seventh slot that this page does not fill, so it
                // is hidden.
                settingContainer.findViewById(R.id.menu_sub_7_container).setVisibility(View.GONE);
                break;
        }

        // Binds the slots only after all three arrays are populated above.
        refreshMenu();
        return view;
    }

    /**
     * A null action shows "None" with the add icon. Otherwise the name, a copy of the icon, the
     * image level and the rotation come from the action. The tint at the end applies in both
     * cases.
     */
    public void bindAction(ImageView icon, TextView label, ToolItem action) {
        if (action == null) {
            label.setText("None");
            icon.setImageResource(R.drawable.action_add_setting);
        } else {
            if (label != null) {
                label.setText(action.getName());
                // An empty name hides the label instead of leaving blank space.
                label.setVisibility(action.getName().equals("") ? View.GONE : View.VISIBLE);
            }
            // A copy of its own: the floating panel shows the same icon, untinted.
            icon.setImageDrawable(action.getIcon().getConstantState().newDrawable().mutate());
            // Ids 1004 to 1007 and 1010 always show image level 1. Ids 1008 and 1012 show the
            // level given by the action's current state and replace the label text. Other ids keep
            // the drawable's own level.
            switch (action.getId())
            {
                case 1004:
                case 1005:
                case 1006:
                case 1007:
                case 1010:
                    icon.setImageLevel(1);
                    break;
                case 1008:
                    icon.setImageLevel(action.getState());
                    label.setText("Screen Rotation");
                    break;
                case 1012:
                    icon.setImageLevel(action.getState());
                    label.setText("Sound Mode");
                    break;

            }
            // Reset to 0 for every other id, because the same view may have shown id 1022 before.
            icon.setRotation(action.getId() == 1022 ? 90f : 0f);
        }
        icon.getDrawable().setColorFilter(getResources().getColor(R.color.icon_setting), PorterDuff.Mode.MULTIPLY);
    }

    public void refreshMenu() {
        for (int i = 0; i < menuIcons.length; i++) {
            // actions needs at least six entries, and slot i shows entry i. Null entries go to the
            // "None" branch.
            bindAction(menuIcons[i], menuLabels[i], actions.get(i));
        }
    }

    class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Finds the tapped slot by comparing the view id with the ids resolved for
            // menu_sub_1_container through menu_sub_8_container. If none matches, slot 0 is used.
            int position = 0;
            for (int i = 0; i < 8; i++) {
                if (v.getId() == getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id", getActivity().getPackageName())) {
                    position = i;
                    break;
                }
            }

            // page tells the dialog which catalog to offer. The selected value is an index into
            // ActionCatalog.getExtendedActions(page).
            ActionSelectDialog dialog = new ActionSelectDialog(getActivity(), page);
            dialog.setOnDismissListener(new DismissListener());
            // Copied to a final local so the anonymous callback can capture it.
            final int clickedPosition = position;
            dialog.setCallback(new ActionSelectDialog.ActionSelectCallback() {
                @Override
                public void onItemSelected(int selected) {
                    // Removing and then inserting at the same index keeps the list length and the
                    // other slots in place. Picking for slot 2 changes only entry 2.
                    actions.remove(clickedPosition);
                    actions.add(clickedPosition, ActionCatalog.getExtendedActions(page).get(selected));
                    // Each page saves under its own key: list_main for page 0, list_setting for
                    // page 1.
                    switch (page) {
                        case 0:
                            app.saveActions("list_main", actions);
                            for (ToolItem action : actions) {
                                if (action == null) {
                                    Log.d("TEST", "Save action NULL");
                                } else {
                                    Log.d("TEST","Save action " + action.getName());
                                }
                            }
                            break;
                        case 1: app.saveActions("list_setting", actions); break;
                    }
                    // The service is started before this page's slots are redrawn with the new
                    // list.
                    startServiceIfAllowed();
                    refreshMenu();
                }
            });
        }

        class DismissListener implements DialogInterface.OnDismissListener {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        }

    }

    public void startServiceIfAllowed() {
        try {
            // Starts EasyTouchService only when the overlay permission check passes; otherwise
            // nothing happens.
            if (MainActivity.canDrawOverlays(getActivity())){
                Intent startIntent = new Intent(getActivity(), EasyTouchService.class);
                startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
                getActivity().startService(startIntent);
            }
        }catch (NullPointerException nu){

        }
    }


    /**
     * One listener instance is shared by all six slot containers, which it tells apart by view id.
     */
    private View.OnClickListener itemClickListener = new MenuClickListener();
}
