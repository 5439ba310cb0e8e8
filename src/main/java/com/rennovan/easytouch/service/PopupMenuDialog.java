/*
 * Shows a full-screen translucent overlay with three pages of tool slots (main, setting,
 * favorite). Each page is a fixed set of icon, label and container views filled from a list of
 * ToolItems. The constructor finds the views by building resource id names from slot numbers, then
 * fills every page through refreshPage. switchPage changes which container is visible, with or
 * without animation, and records the current page. Clicks and long presses are matched to a slot
 * on the current page and passed, with that page's item, to the EasyTouchService that must be the
 * constructor's Context.
 */
package com.rennovan.easytouch.service;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.datamodel.ToolItem;
import com.rennovan.easytouch.transition.ViewAnimations;
import com.rennovan.easytouch.util.SystemInfo;

import java.util.ArrayList;

/**
 * The only API-level-specific call, the overlay window type, is chosen at runtime in the
 * constructor.
 */
@SuppressLint("NewApi")
public class PopupMenuDialog extends Dialog implements ViewPager.OnPageChangeListener {

    /**
     * Full-screen view behind the slots; ClickListener dismisses the dialog when it is tapped.
     */
    private FrameLayout dismissBackground;

    /* Three pages */
    private ImageView[] favorIcons = new ImageView[9];
    /**
     * Page sizes are fixed: main has 6 slots, setting 7, favorite 9. Index i matches layout ids
     * ending in i + 1.
     */
    private ImageView[] mainIcons = new ImageView[6];
    private ImageView[] settingIcons = new ImageView[7];
    private LinearLayout favorItems[] = new LinearLayout[9];
    private LinearLayout mainItems[] = new LinearLayout[6];
    private LinearLayout settingItems[] = new LinearLayout[7];
    /**
     * bindViews never assigns the last entry of favorLabels or settingLabels, so those entries
     * stay null and bindItem skips the label there.
     */
    private TextView favorLabels[] = new TextView[9];
    private TextView mainLabels[] = new TextView[6];
    private TextView settingLabels[] = new TextView[7];
    /**
     * Passed to ViewAnimations when switching pages with animation; each stays 0 until its setter
     * is called.
     */
    private int mainZone;
    private int settingZone;
    private int favorZone;
    private RelativeLayout mainContainer;
    private RelativeLayout settingContainer;
    private RelativeLayout favorContainer;
    private View backgroundView;
    /* For three pages, because favorite page may be changed */
    private ArrayList<ToolItem> currentItems = new ArrayList<ToolItem>(9);
    /**
     * These empty lists are replaced by the constructor's arguments, which are held by reference.
     * Changes the caller makes to those lists appear on the next refreshPage.
     */
    private ArrayList<ToolItem> favorData = new ArrayList<ToolItem>(9);
    private ArrayList<ToolItem> mainData = new ArrayList<ToolItem>(6);
    private ArrayList<ToolItem> settingData = new ArrayList<ToolItem>(7);

    // pages: 1 = main, 2 = setting, 3 = favor
    private int currentPage = 1;

    /**
     * Receives the old currentPage at the start of every switchPage call.
     */
    private int previousPage = 1;
    /**
     * Gives the animation speed and takes every slot click and long press.
     */
    private EasyTouchService service;
    private View.OnClickListener clickListener = new ClickListener();
    private View.OnLongClickListener longClickListener = new LongClickListener();

    public PopupMenuDialog(Context context, ArrayList<ToolItem> mainActions, ArrayList<ToolItem> settingActions, ArrayList<ToolItem> favorActions) {
        // The full-screen translucent theme lets the popup cover the whole screen; the window
        // background is also made transparent below.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // The cast requires the Context to be an EasyTouchService; any other Context fails here
        // with ClassCastException.
        service = (EasyTouchService) context;

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        setContentView(R.layout.main_popup_ios);

        // A dialog created from a service has no activity window, so it must be an overlay window:
        // TYPE_APPLICATION_OVERLAY from Oreo, TYPE_SYSTEM_ALERT before it.
        if (SystemInfo.isOreoOrNewer())
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        else
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        // The dialog draws its own background view, so the system dimming behind the window is
        // turned off.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setCanceledOnTouchOutside(true);

        backgroundView = findViewById(R.id.main_popup_gv_background);
        /* Register ClickListener for every icon */
        this.mainData = mainActions;
        this.settingData = settingActions;
        this.favorData = favorActions;
        // All three containers reuse the same child id names (menu_sub_N_container, menu_sub_N,
        // menu_tv_N), so every lookup is scoped to one container.
        mainContainer = findViewById(R.id.popup_main_container);
        settingContainer = findViewById(R.id.popup_setting_container);
        favorContainer = findViewById(R.id.popup_favor_container);
        // Must come after the data lists and containers are assigned, because bindViews ends by
        // refreshing all three pages.
        bindViews(context);

        dismissBackground = findViewById(R.id.main_popup_background_dismiss);
        dismissBackground.setOnClickListener(clickListener);
    }

    /**
     * Finds slot views from the 1-based slot number; for example, index 2 uses
     * menu_sub_3_container, menu_sub_3 and menu_tv_3. The shared listeners are attached to each
     * container, not to the icon.
     */
    private void bindViews(Context context) {
        for (int i = 0; i < mainIcons.length; i++) {
            mainItems[i] = mainContainer.findViewById(context.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id", context.getPackageName()));
            mainIcons[i] = mainContainer.findViewById(context.getResources().getIdentifier("menu_sub_" + (i + 1), "id", context.getPackageName()));
            mainLabels[i] = mainContainer.findViewById(context.getResources().getIdentifier("menu_tv_" + (i + 1), "id", context.getPackageName()));
            // The listeners sit on the container, which is why ClickListener compares container
            // ids.
            mainItems[i].setOnClickListener(clickListener);
            mainItems[i].setOnLongClickListener(longClickListener);
        }
        for (int i = 0; i < settingIcons.length; i++) {
            settingItems[i] = settingContainer.findViewById(context.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id", context.getPackageName()));
            settingIcons[i] = settingContainer.findViewById(context.getResources().getIdentifier("menu_sub_" + (i + 1), "id", context.getPackageName()));
            settingItems[i].setOnClickListener(clickListener);
            settingItems[i].setOnLongClickListener(longClickListener);

            // The last setting slot (index 6) gets no label lookup, so settingLabels[6] stays
            // null.
            if (i != settingIcons.length - 1)
                settingLabels[i] = settingContainer.findViewById(context.getResources().getIdentifier("menu_tv_" + (i + 1), "id", context.getPackageName()));
        }
        for (int i = 0; i < favorIcons.length; i++) {
            favorItems[i] = favorContainer.findViewById(context.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id", context.getPackageName()));
            favorIcons[i] = favorContainer.findViewById(context.getResources().getIdentifier("menu_sub_" + (i + 1), "id", context.getPackageName()));
            favorItems[i].setOnClickListener(clickListener);
            favorItems[i].setOnLongClickListener(longClickListener);

            // Likewise for the favorite page: favorLabels[8] stays null.
            if (i != favorLabels.length - 1)
                favorLabels[i] = favorContainer.findViewById(context.getResources().getIdentifier("menu_tv_" + (i + 1), "id", context.getPackageName()));
        }

        // Every page is bound once here, so icons are correct before any page is shown.
        refreshPage(1);
        refreshPage(2);
        refreshPage(3);
    }

    public void reset() {


    }

    /**
     * None of the pager callbacks do anything; page changes go only through switchPage.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public View getBackgroundView() {
        return backgroundView;
    }

    /**
     * Rebinds page 3 from favorData. Call it after the favorite list has changed in place, because
     * the dialog holds that same list.
     */
    public void refreshFavorPage() {
        /* Refresh favorite page base on favorite setting */
        refreshPage(3);
    }

    /**
     * Rebinds pages 1 and 2 and leaves the favorite page as it was.
     */
    public void refreshMainAndSettingPages() {
        /* Refresh main and setting pages */

        refreshPage(1);
        refreshPage(2);
    }

    /**
     * Shows one tool in a slot. A null item hides both icon and label, and an empty name hides
     * only the label. Icon views are rebound on every refresh, so opacity and rotation are reset
     * for tools that don't set them.
     */
    public void bindItem(ImageView icon, TextView label, ToolItem item) {
        // the item is null
        // set invisible
        if (item != null) {
            // set the label for this icon, only for three pages
            if (label != null) {
                label.setText(item.getName());
                // getName() must be non-null here. An empty name still sets the text but hides the
                // label.
                if (item.getName().equals(""))
                    label.setVisibility(View.GONE);
                else
                    label.setVisibility(View.VISIBLE);
            }
            // make this icon visible
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(item.getIcon());
            // The item id picks a special display. Ids 1008, 1012 and 1017 swap the drawable set
            // above according to state; all other ids show at full opacity.
            switch (item.getId()) {
                // toggle items show their state through the icon's opacity
                case 1004:
                case 1005:
                case 1006:
                case 1007:
                case 1010:
                    // State 1 means on; any other state, for example 0, dims the icon to half
                    // opacity.
                    if (item.getState() == 1)
                        icon.setAlpha(1.0f);
                    else
                        icon.setAlpha(0.5f);
                    break;
                // label is used here without the null check above, so this id needs a slot that
                // has a label. The drawable set earlier is replaced based on state.
                case 1008:
                    icon.setAlpha(1.0f);
                    icon.setImageLevel(item.getState());
                    if (item.getState() == 1) {
                        label.setText("Auto-rotate");
                        icon.setImageResource(R.drawable.ic_rotation_enable);
                    } else {
                        label.setText("Potrait");
                        icon.setImageResource(R.drawable.ic_rotation_disable);
                    }
                    break;
                // State 0 shows Silent, 1 shows Vibrate, and any other state, such as 2, shows
                // Normal. Like 1008, this needs a non-null label.
                case 1012:
                    icon.setAlpha(1.0f);
                    if (item.getState() == 0) {
                        label.setText("Silent");
                        icon.setImageResource(R.drawable.ic_notifications_off_white_36dp);
                    } else if (item.getState() == 1) {
                        label.setText("Vibrate");
                        icon.setImageResource(R.drawable.ic_notifications_paused_white_36dp);
                    } else {
                        label.setText("Normal");
                        icon.setImageResource(R.drawable.ic_notifications_active_white_36dp);
                    }
                    break;
                // State 0 shows the auto icon, 1 low, 2 medium, and anything else, such as 3,
                // high. The label keeps the item's name.
                case 1017:
                    int resId;
                    if (item.getState() == 0)
                        resId = R.drawable.ic_brightness_auto;
                    else if (item.getState() == 1)
                        resId = R.drawable.ic_brightness_low;
                    else if (item.getState() == 2)
                        resId = R.drawable.ic_brightness_medium;
                    else
                        resId = R.drawable.ic_brightness_high;
                    icon.setImageResource(resId);
                    icon.setAlpha(1.0f);
                    break;
                // Full opacity also clears a half-opacity left on this reused view by a toggle
                // bound there before.
                default:
                    icon.setAlpha(1.0f);
                    break;
            }
            // Rotation is set every time because the same icon view may have held a rotated 1022
            // item before.
            if (item.getId() == 1022)
                icon.setRotation(90);
            else
                icon.setRotation(0);

        } else {
            // Only the icon and label are hidden; the container keeps its listeners.
            icon.setVisibility(View.GONE);
            if (label != null)
                label.setVisibility(View.GONE);
        }
    }

    /**
     * Read only by the animated branches of switchPage, so it must be set before an animated
     * switch.
     */
    public void setMainZone(int zone) {
        this.mainZone = zone;
    }

    public void setSettingZone(int zone) {
        this.settingZone = zone;
    }

    @Override
    public void show() {
        super.show();
    }

    public void setFavorZone(int zone) {
        this.favorZone = zone;
    }

    /**
     * Page ids use currentPage's numbering. Each list must hold at least as many items as the page
     * has slots (6, 7 or 9), or get throws IndexOutOfBoundsException. Any other page id does
     * nothing.
     */
    public void refreshPage(int pageId) {
        switch (pageId) {
            case 1:
                for (int i = 0; i < mainIcons.length; i++) {
                    bindItem(mainIcons[i], mainLabels[i], mainData.get(i));
                }
                break;
            case 2:
                for (int i = 0; i < settingIcons.length; i++) {
                    bindItem(settingIcons[i], settingLabels[i], settingData.get(i));
                }
                break;
            case 3:
                for (int i = 0; i < favorIcons.length; i++) {
                    bindItem(favorIcons[i], favorLabels[i], favorData.get(i));
                }
                break;
        }
    }

    /**
     * Without animation, exactly one container is made visible and the other two are hidden. With
     * animation, only these switches change views: 2 or 3 to 1, 1 to 2, and 1 or 2 to 3. Others,
     * such as 3 to 2 or a page to itself, leave every container as it was but still update
     * currentPage.
     */
    public void switchPage(int page, boolean withoutAnimation, int zone) {
        // Saved even for an unknown page value, in which case currentPage is left unchanged.
        previousPage = currentPage;
        switch (page) {
            case 1:
                currentItems.clear();
                currentItems.addAll(mainData);
                if (withoutAnimation) {
                    mainContainer.setVisibility(View.VISIBLE);
                    favorContainer.setVisibility(View.GONE);
                    settingContainer.setVisibility(View.GONE);
                } else {
                    if (currentPage == 3) {
                        // Leaving the favorite page scales it out and fades main in, both with
                        // mainZone.
                        ViewAnimations.scaleOut(favorContainer, service.getAnimationSpeed(), mainZone);
                        ViewAnimations.fadeIn(mainContainer, service.getAnimationSpeed(), mainZone);
                    } else if (currentPage == 2) {
                        ViewAnimations.scaleOut(settingContainer, service.getAnimationSpeed(), settingZone);
                        // Leaving the setting page uses settingZone for both the outgoing and the
                        // incoming container.
                        ViewAnimations.fadeIn(mainContainer, service.getAnimationSpeed(), settingZone);
                    }
                }
                // Set only after the branch above, because the animation choice reads the old
                // page.
                currentPage = 1;

                break;

            case 2:
                currentItems.clear();
                currentItems.addAll(settingData);
                /* Whether use animation or not */
                if (withoutAnimation) {
                    mainContainer.setVisibility(View.GONE);
                    favorContainer.setVisibility(View.GONE);
                    settingContainer.setVisibility(View.VISIBLE);
                } else {
                    /* Animation */
                    if (currentPage == 1) {
                        // The setting container scales in while the main container is hidden at
                        // once, not animated.
                        ViewAnimations.scaleIn(settingContainer, service.getAnimationSpeed(), settingZone);
                        mainContainer.setVisibility(View.GONE);
                    }
                }
                currentPage = 2;
                break;

            case 3:
                currentItems.clear();
                currentItems.addAll(favorData);
                /* Whether use animation or not */
                if (withoutAnimation) {
                    mainContainer.setVisibility(View.GONE);
                    settingContainer.setVisibility(View.GONE);
                    favorContainer.setVisibility(View.VISIBLE);
                } else {
                    /* Animation */
                    if (currentPage == 1) {
                        // Both ways into the favorite page animate with mainZone, whichever page
                        // is being left.
                        ViewAnimations.scaleIn(favorContainer, service.getAnimationSpeed(), mainZone);
                        mainContainer.setVisibility(View.GONE);
                    } else if (currentPage == 2) {
                        ViewAnimations.scaleIn(favorContainer, service.getAnimationSpeed(), mainZone);
                        settingContainer.setVisibility(View.GONE);
                    }
                }
                currentPage = 3;
                break;

            default:
                break;
        }
    }

    /**
     * Finds the slot by rebuilding each candidate container id and comparing it with the tapped
     * view. If none matches, whichSubIcon stays 0 and slot 0's item is used. For example, tapping
     * menu_sub_4_container on page 2 gives index 3 and settingData.get(3).
     */
    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Only the background view dismisses; any other tapped view is treated as a slot on
            // the current page.
            if (v.getId() == R.id.main_popup_background_dismiss) {
                dismiss();
            } else {
                int whichSubIcon = 0;
                switch (currentPage) {
                    case 1:
                        for (int i = 0; i < mainIcons.length; i++) {
                            // The id is looked up by name on every click, once for each slot
                            // checked, until one matches.
                            if (v.getId() == service.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id", service.getPackageName())) {
                                whichSubIcon = i;
                                break;
                            }
                        }
                        service.handleItemClick(v, mainData.get(whichSubIcon), whichSubIcon);
                        break;

                    case 2:
                        for (int i = 0; i < settingIcons.length; i++) {
                            if (v.getId() == service.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id", service.getPackageName())) {
                                whichSubIcon = i;
                                break;
                            }
                        }
                        service.handleItemClick(v, settingData.get(whichSubIcon), whichSubIcon);
                        break;

                    case 3:
                        for (int i = 0; i < favorIcons.length; i++) {
                            if (v.getId() == service.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id", service.getPackageName())) {
                                whichSubIcon = i;
                                break;
                            }
                        }
                        service.handleItemClick(v, favorData.get(whichSubIcon), whichSubIcon);
                        break;


                    default:
                        break;
                }
            }

        }

    }

    /**
     * Always returns true, which consumes the long press so that no click follows on release.
     * Slots are found as in ClickListener, with the same fallback to slot 0, and the slot's
     * handleItemLongPress runs once per press.
     */
    class LongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            int whichSubIcon = 0;
            switch (currentPage) {
                case 1:
                    for (int i = 0; i < mainIcons.length; i++) {
                        if (v.getId() == service.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id", service.getPackageName())) {
                            whichSubIcon = i;
                            break;
                        }
                    }
                    // For example, a long press on menu_sub_1_container on page 3 passes
                    // favorData.get(0) and index 0.
                    service.handleItemLongPress(v, mainData.get(whichSubIcon), whichSubIcon);
                    break;
                case 2:
                    for (int i = 0; i < settingIcons.length; i++) {
                        if (v.getId() == service.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id", service.getPackageName())) {
                            whichSubIcon = i;
                            break;
                        }
                    }
                    service.handleItemLongPress(v, settingData.get(whichSubIcon), whichSubIcon);
                    break;
                case 3:
                    for (int i = 0; i < favorIcons.length; i++) {
                        if (v.getId() == service.getResources().getIdentifier("menu_sub_" + (i + 1) + "_container", "id", service.getPackageName())) {
                            whichSubIcon = i;
                            break;
                        }
                    }
                    service.handleItemLongPress(v, favorData.get(whichSubIcon), whichSubIcon);
                    break;
                default:
                    break;
            }
            return true;
        }

    }

}
