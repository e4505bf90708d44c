/*
 * Binds the fragment_pay_home layout, a FrameLayout root holding twenty-seven required views, so
 * screen code reaches the header, the membership card, the product and rights containers, the
 * sticky title bar, the bottom pay button and a placeholder through typed fields. The three
 * inflate overloads all end in one that inflates detached, optionally attaches, and calls bind.
 * bind resolves the views one by one in declaration order and stops at the first id that has no
 * view, throwing an exception that names it. The constructor only stores what bind found.
 */
package com.soldetra.feature.pay.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import com.soldetra.core.designsystem.PlaceholderView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldetra.feature.pay.impl.R;

public final class FragmentPayHomeBinding implements ViewBinding {
  /**
   * Private so the only access is getRoot, whose covariant return gives callers a FrameLayout
   * without a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so whatever widget class carries this id satisfies the lookup; the other
   * fields need their exact class or a subclass.
   */
  @NonNull
  public final View viewPayBg;

  @NonNull
  public final NestedScrollView payScroll;

  @NonNull
  public final LinearLayout payContent;

  @NonNull
  public final ConstraintLayout clPayHeader;

  @NonNull
  public final ImageView ivPayHeader;

  @NonNull
  public final ImageView memberCenterIcon;

  @NonNull
  public final TextView memberCenterTitle;

  @NonNull
  public final TextView memberCenterSubtitle;

  @NonNull
  public final ConstraintLayout clPayVipinfo;

  @NonNull
  public final ImageView ivAvatarBg;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final ImageView ivAvatarCrown;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final ImageView ivPayVipBadge;

  @NonNull
  public final TextView tvUserVipdate;

  @NonNull
  public final LinearLayout llWhiteCard;

  @NonNull
  public final LinearLayout productSection;

  @NonNull
  public final LinearLayout productContainer;

  @NonNull
  public final LinearLayout rightsContainer;

  @NonNull
  public final LinearLayout rightsList;

  @NonNull
  public final TextView payStatement;

  /**
   * A FrameLayout separate from the root FrameLayout; both must exist, and bind finds this one
   * only among the root's descendants.
   */
  @NonNull
  public final FrameLayout stickyMemberCenter;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView stickyMemberTitle;

  @NonNull
  public final LinearLayout llBottomContainer;

  @NonNull
  public final TextView payButton;

  /**
   * Comes from the design-system module, so the layout must declare that class or a subclass under
   * this id, or bind fails with a ClassCastException.
   */
  @NonNull
  public final PlaceholderView placeholderView;

  /**
   * Takes the root and the twenty-seven views in the same order bind gathers them. Arguments of
   * the same type, such as two TextViews, could be swapped and still compile, so the order must
   * match the field each one is stored in.
   */
  public FragmentPayHomeBinding(@NonNull FrameLayout rootView, @NonNull View viewPayBg, @NonNull NestedScrollView payScroll, @NonNull LinearLayout payContent, @NonNull ConstraintLayout clPayHeader, @NonNull ImageView ivPayHeader, @NonNull ImageView memberCenterIcon, @NonNull TextView memberCenterTitle, @NonNull TextView memberCenterSubtitle, @NonNull ConstraintLayout clPayVipinfo, @NonNull ImageView ivAvatarBg, @NonNull ImageView ivUserAvatar, @NonNull ImageView ivAvatarCrown, @NonNull TextView tvUserName, @NonNull ImageView ivPayVipBadge, @NonNull TextView tvUserVipdate, @NonNull LinearLayout llWhiteCard, @NonNull LinearLayout productSection, @NonNull LinearLayout productContainer, @NonNull LinearLayout rightsContainer, @NonNull LinearLayout rightsList, @NonNull TextView payStatement, @NonNull FrameLayout stickyMemberCenter, @NonNull ImageView ivBack, @NonNull TextView stickyMemberTitle, @NonNull LinearLayout llBottomContainer, @NonNull TextView payButton, @NonNull PlaceholderView placeholderView) {
    this.rootView = rootView;
    this.viewPayBg = viewPayBg;
    this.payScroll = payScroll;
    this.payContent = payContent;
    this.clPayHeader = clPayHeader;
    this.ivPayHeader = ivPayHeader;
    this.memberCenterIcon = memberCenterIcon;
    this.memberCenterTitle = memberCenterTitle;
    this.memberCenterSubtitle = memberCenterSubtitle;
    this.clPayVipinfo = clPayVipinfo;
    this.ivAvatarBg = ivAvatarBg;
    this.ivUserAvatar = ivUserAvatar;
    this.ivAvatarCrown = ivAvatarCrown;
    this.tvUserName = tvUserName;
    this.ivPayVipBadge = ivPayVipBadge;
    this.tvUserVipdate = tvUserVipdate;
    this.llWhiteCard = llWhiteCard;
    this.productSection = productSection;
    this.productContainer = productContainer;
    this.rightsContainer = rightsContainer;
    this.rightsList = rightsList;
    this.payStatement = payStatement;
    this.stickyMemberCenter = stickyMemberCenter;
    this.ivBack = ivBack;
    this.stickyMemberTitle = stickyMemberTitle;
    this.llBottomContainer = llBottomContainer;
    this.payButton = payButton;
    this.placeholderView = placeholderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so layout attributes that need a container are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  /**
   * Inflates the layout; parent may be null and only supplies layout params unless attachToParent.
   */
  @NonNull
  public static FragmentPayHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the parent only shapes the layout params.
    // When attachToParent is true, parent must be non-null because it is used directly on the next
    // line.
    View root = inflater.inflate(R.layout.fragment_pay_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayHomeBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // Every step sets id first, so a break leaves id naming the view that was missing. With
    // several views missing, the first one in this order is the one reported.
    missingId: {
      id = R.id.pay_view_bg;
      // The search runs through the whole tree below the root, so views nested inside other
      // containers are found directly without going through those containers.
      View viewPayBg = ViewBindings.findChildViewById(rootView, id);
      if (viewPayBg == null) {
        break missingId;
      }

      id = R.id.pay_scroll;
      // The generic lookup casts to the declared type on assignment, so a view with this id but of
      // the wrong class throws a ClassCastException instead of being treated as missing.
      NestedScrollView payScroll = ViewBindings.findChildViewById(rootView, id);
      if (payScroll == null) {
        break missingId;
      }

      id = R.id.pay_content;
      LinearLayout payContent = ViewBindings.findChildViewById(rootView, id);
      if (payContent == null) {
        break missingId;
      }

      // ConstraintLayout is the androidx class; the layout must use it, or a subclass, for this
      // cast to hold.
      id = R.id.pay_header;
      ConstraintLayout clPayHeader = ViewBindings.findChildViewById(rootView, id);
      if (clPayHeader == null) {
        break missingId;
      }

      id = R.id.pay_header_image;
      ImageView ivPayHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivPayHeader == null) {
        break missingId;
      }

      id = R.id.pay_member_center_icon;
      ImageView memberCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (memberCenterIcon == null) {
        break missingId;
      }

      id = R.id.pay_member_center_title;
      TextView memberCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (memberCenterTitle == null) {
        break missingId;
      }

      id = R.id.pay_member_center_subtitle;
      TextView memberCenterSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (memberCenterSubtitle == null) {
        break missingId;
      }

      id = R.id.pay_vip_info;
      ConstraintLayout clPayVipinfo = ViewBindings.findChildViewById(rootView, id);
      if (clPayVipinfo == null) {
        break missingId;
      }

      id = R.id.pay_avatar_bg;
      ImageView ivAvatarBg = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarBg == null) {
        break missingId;
      }

      id = R.id.pay_user_avatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.pay_avatar_crown;
      ImageView ivAvatarCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarCrown == null) {
        break missingId;
      }

      id = R.id.pay_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.pay_vip_badge;
      ImageView ivPayVipBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivPayVipBadge == null) {
        break missingId;
      }

      id = R.id.pay_user_vip_date;
      TextView tvUserVipdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUserVipdate == null) {
        break missingId;
      }

      id = R.id.pay_white_card;
      LinearLayout llWhiteCard = ViewBindings.findChildViewById(rootView, id);
      if (llWhiteCard == null) {
        break missingId;
      }

      id = R.id.pay_product_section;
      LinearLayout productSection = ViewBindings.findChildViewById(rootView, id);
      if (productSection == null) {
        break missingId;
      }

      id = R.id.pay_product_container;
      LinearLayout productContainer = ViewBindings.findChildViewById(rootView, id);
      if (productContainer == null) {
        break missingId;
      }

      id = R.id.pay_rights_container;
      LinearLayout rightsContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightsContainer == null) {
        break missingId;
      }

      id = R.id.pay_rights_list;
      LinearLayout rightsList = ViewBindings.findChildViewById(rootView, id);
      if (rightsList == null) {
        break missingId;
      }

      id = R.id.pay_statement;
      TextView payStatement = ViewBindings.findChildViewById(rootView, id);
      if (payStatement == null) {
        break missingId;
      }

      // The lookups after this one cover the sticky bar, back image and bottom container. Like
      // every step, each one must succeed, since no field in this binding may be null.
      id = R.id.pay_sticky_member_center;
      FrameLayout stickyMemberCenter = ViewBindings.findChildViewById(rootView, id);
      if (stickyMemberCenter == null) {
        break missingId;
      }

      id = R.id.pay_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.pay_sticky_member_title;
      TextView stickyMemberTitle = ViewBindings.findChildViewById(rootView, id);
      if (stickyMemberTitle == null) {
        break missingId;
      }

      id = R.id.pay_bottom_container;
      LinearLayout llBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBottomContainer == null) {
        break missingId;
      }

      id = R.id.pay_button;
      TextView payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      // R.id values are shared across the whole module, so an id removed from this layout but
      // still declared in another layout still compiles and only fails here at run time.
      id = R.id.pay_placeholder;
      PlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups returned views. The cast additionally requires
      // the root itself to be a FrameLayout.
      return new FragmentPayHomeBinding((FrameLayout) rootView, viewPayBg, payScroll, payContent, clPayHeader, ivPayHeader, memberCenterIcon, memberCenterTitle, memberCenterSubtitle, clPayVipinfo, ivAvatarBg, ivUserAvatar, ivAvatarCrown, tvUserName, ivPayVipBadge, tvUserVipdate, llWhiteCard, productSection, productContainer, rightsContainer, rightsList, payStatement, stickyMemberCenter, ivBack, stickyMemberTitle, llBottomContainer, payButton, placeholderView);
    }
    // The message carries the id's full resource name, package, type and entry, which identifies
    // the layout element to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
