/*
 * Binds the account login layout to typed fields. inflate inflates
 * R.layout.activity_account_login_account without attaching it, adds the root to the parent only
 * when asked, and passes the root to bind. bind looks up every required child by id in a fixed
 * order. It throws at the first absent child with that id's resource name; otherwise it builds the
 * binding. Of the 34 child fields, 14 reuse ids already looked up, so they hold the same view
 * objects as earlier fields and only 20 distinct views are bound.
 */
package com.soldetra.feature.account.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.soldetra.feature.account.impl.R;

/**
 * View binding of R.layout.activity_account_login_account (written in the form of the generated bindings).
 */
public final class ActivityAccountLoginAccountBinding implements ViewBinding {
  /**
   * The inflated root. bind casts whatever view it gets to ConstraintLayout, so a layout whose top
   * view is another class fails there with ClassCastException. getRoot is the only accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline loginContentGuideline;

  @NonNull
  public final ImageView heroLogo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final LinearLayout loginOptionsLayout;

  @NonNull
  public final TextView btnGoogleLogin;

  @NonNull
  public final TextView btnKakaoLogin;

  @NonNull
  public final TextView btnPhoneLogin;

  @NonNull
  public final TextView llOtherWays;

  @NonNull
  public final LinearLayout llSecondaryLogin;

  @NonNull
  public final ImageView ivGoogleLoginRound;

  @NonNull
  public final ImageView ivFacebookLoginRound;

  @NonNull
  public final ImageView ivPhoneLoginRound;

  @NonNull
  public final LinearLayout llKrSecondaryLogin;

  @NonNull
  public final ImageView ivKrPhoneRound;

  @NonNull
  public final TextView llKrMoreWays;

  @NonNull
  public final ImageView ivKrGoogleRound;

  @NonNull
  public final ImageView ivKrFacebookRound;

  /**
   * Typed only as View and found by R.id.ivKrGoogleRound, so it is the same object as
   * ivKrGoogleRound and mobileBtnGhost. A click listener set through any of the three replaces one
   * set through the others.
   */
  @NonNull
  public final View firstOptionView;

  /**
   * Found by R.id.ivKrFacebookRound, so it is the same view as ivKrFacebookRound and
   * facebookLogin.
   */
  @NonNull
  public final View secondOptionView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView tvAgreement;

  /**
   * The same view as btnGoogleLogin, found by R.id.btnGoogleLogin; changes made through either
   * field show on both.
   */
  @NonNull
  public final TextView googleBtn;

  /**
   * The same view as btnKakaoLogin, found by R.id.btnKakaoLogin.
   */
  @NonNull
  public final TextView phoneCountry;

  /**
   * The same view as btnPhoneLogin, found by R.id.btnPhoneLogin.
   */
  @NonNull
  public final TextView mobileBtn;

  /**
   * The same view as ivGoogleLoginRound.
   */
  @NonNull
  public final ImageView mobileBtnTop;

  /**
   * The same view as ivFacebookLoginRound.
   */
  @NonNull
  public final ImageView facebookBtn;

  /**
   * The same view as ivPhoneLoginRound.
   */
  @NonNull
  public final ImageView phoneCountryArea;

  /**
   * The same view as ivKrPhoneRound.
   */
  @NonNull
  public final ImageView nextBtn;

  /**
   * The third field on the ivKrGoogleRound view, alongside ivKrGoogleRound and firstOptionView.
   */
  @NonNull
  public final ImageView mobileBtnGhost;

  /**
   * The third field on the ivKrFacebookRound view, alongside ivKrFacebookRound and
   * secondOptionView.
   */
  @NonNull
  public final ImageView facebookLogin;

  /**
   * The same LinearLayout as llKrSecondaryLogin.
   */
  @NonNull
  public final LinearLayout socialRow;

  /**
   * The same LinearLayout as llSecondaryLogin.
   */
  @NonNull
  public final LinearLayout phoneRow;

  /**
   * The same TextView as llOtherWays.
   */
  @NonNull
  public final TextView bottomRow;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field of a built binding is
   * null. Parameters are positional and many share a type. Reordering them here or at the call in
   * bind still compiles but wires fields to the wrong views.
   */
  private ActivityAccountLoginAccountBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline loginContentGuideline, @NonNull ImageView heroLogo, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle, @NonNull LinearLayout loginOptionsLayout, @NonNull TextView btnGoogleLogin, @NonNull TextView btnKakaoLogin, @NonNull TextView btnPhoneLogin, @NonNull TextView llOtherWays, @NonNull LinearLayout llSecondaryLogin, @NonNull ImageView ivGoogleLoginRound, @NonNull ImageView ivFacebookLoginRound, @NonNull ImageView ivPhoneLoginRound, @NonNull LinearLayout llKrSecondaryLogin, @NonNull ImageView ivKrPhoneRound, @NonNull TextView llKrMoreWays, @NonNull ImageView ivKrGoogleRound, @NonNull ImageView ivKrFacebookRound, @NonNull View firstOptionView, @NonNull View secondOptionView, @NonNull ImageView backBtn, @NonNull TextView tvAgreement, @NonNull TextView googleBtn, @NonNull TextView phoneCountry, @NonNull TextView mobileBtn, @NonNull ImageView mobileBtnTop, @NonNull ImageView facebookBtn, @NonNull ImageView phoneCountryArea, @NonNull ImageView nextBtn, @NonNull ImageView mobileBtnGhost, @NonNull ImageView facebookLogin, @NonNull LinearLayout socialRow, @NonNull LinearLayout phoneRow, @NonNull TextView bottomRow) {
    this.rootView = rootView;
    this.loginContentGuideline = loginContentGuideline;
    this.heroLogo = heroLogo;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.loginOptionsLayout = loginOptionsLayout;
    this.btnGoogleLogin = btnGoogleLogin;
    this.btnKakaoLogin = btnKakaoLogin;
    this.btnPhoneLogin = btnPhoneLogin;
    this.llOtherWays = llOtherWays;
    this.llSecondaryLogin = llSecondaryLogin;
    this.ivGoogleLoginRound = ivGoogleLoginRound;
    this.ivFacebookLoginRound = ivFacebookLoginRound;
    this.ivPhoneLoginRound = ivPhoneLoginRound;
    this.llKrSecondaryLogin = llKrSecondaryLogin;
    this.ivKrPhoneRound = ivKrPhoneRound;
    this.llKrMoreWays = llKrMoreWays;
    this.ivKrGoogleRound = ivKrGoogleRound;
    this.ivKrFacebookRound = ivKrFacebookRound;
    this.firstOptionView = firstOptionView;
    this.secondOptionView = secondOptionView;
    this.backBtn = backBtn;
    this.tvAgreement = tvAgreement;
    this.googleBtn = googleBtn;
    this.phoneCountry = phoneCountry;
    this.mobileBtn = mobileBtn;
    this.mobileBtnTop = mobileBtnTop;
    this.facebookBtn = facebookBtn;
    this.phoneCountryArea = phoneCountryArea;
    this.nextBtn = nextBtn;
    this.mobileBtnGhost = mobileBtnGhost;
    this.facebookLogin = facebookLogin;
    this.socialRow = socialRow;
    this.phoneRow = phoneRow;
    this.bottomRow = bottomRow;
  }

  /**
   * This is ViewBinding's accessor for the top view, and it returns the same object on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to build LayoutParams
   * from, and the view is left unattached.
   */
  @NonNull
  public static ActivityAccountLoginAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent with attachToParent false lets the inflater build LayoutParams from
   * parent's type, while attaching is left to addView below. Passing attachToParent true with a
   * null parent throws NullPointerException at parent.addView.
   */
  @NonNull
  public static ActivityAccountLoginAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_login_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because the root goes straight through bind, a layout missing any required child fails here
    // rather than later at a field access.
    return bind(root);
  }

  @NonNull
  public static ActivityAccountLoginAccountBinding bind(@NonNull View rootView) {
    // Remember which required child view is missing, to report it below
    int id;
    // A break leaves this labeled block with id still set to the lookup that failed and skips the
    // return, falling through to the throw. For example, if heroLogo is absent, id is
    // R.id.heroLogo and the lookups after it never run.
    missingId: {
      id = R.id.loginContentGuideline;
      // findChildViewById is generic, so a view of another class under this id fails with
      // ClassCastException at this assignment, before the null check.
      Guideline loginContentGuideline = ViewBindings.findChildViewById(rootView, id);
      if (loginContentGuideline == null) {
        break missingId;
      }

      id = R.id.heroLogo;
      ImageView heroLogo = ViewBindings.findChildViewById(rootView, id);
      if (heroLogo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.loginOptionsLayout;
      LinearLayout loginOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginOptionsLayout == null) {
        break missingId;
      }

      id = R.id.btnGoogleLogin;
      TextView btnGoogleLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleLogin == null) {
        break missingId;
      }

      id = R.id.btnKakaoLogin;
      TextView btnKakaoLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnKakaoLogin == null) {
        break missingId;
      }

      id = R.id.btnPhoneLogin;
      TextView btnPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoneLogin == null) {
        break missingId;
      }

      id = R.id.llOtherWays;
      TextView llOtherWays = ViewBindings.findChildViewById(rootView, id);
      if (llOtherWays == null) {
        break missingId;
      }

      id = R.id.llSecondaryLogin;
      LinearLayout llSecondaryLogin = ViewBindings.findChildViewById(rootView, id);
      if (llSecondaryLogin == null) {
        break missingId;
      }

      id = R.id.ivGoogleLoginRound;
      ImageView ivGoogleLoginRound = ViewBindings.findChildViewById(rootView, id);
      if (ivGoogleLoginRound == null) {
        break missingId;
      }

      id = R.id.ivFacebookLoginRound;
      ImageView ivFacebookLoginRound = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebookLoginRound == null) {
        break missingId;
      }

      id = R.id.ivPhoneLoginRound;
      ImageView ivPhoneLoginRound = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneLoginRound == null) {
        break missingId;
      }

      id = R.id.llKrSecondaryLogin;
      LinearLayout llKrSecondaryLogin = ViewBindings.findChildViewById(rootView, id);
      if (llKrSecondaryLogin == null) {
        break missingId;
      }

      id = R.id.ivKrPhoneRound;
      ImageView ivKrPhoneRound = ViewBindings.findChildViewById(rootView, id);
      if (ivKrPhoneRound == null) {
        break missingId;
      }

      id = R.id.llKrMoreWays;
      TextView llKrMoreWays = ViewBindings.findChildViewById(rootView, id);
      if (llKrMoreWays == null) {
        break missingId;
      }

      id = R.id.ivKrGoogleRound;
      ImageView ivKrGoogleRound = ViewBindings.findChildViewById(rootView, id);
      if (ivKrGoogleRound == null) {
        break missingId;
      }

      id = R.id.ivKrFacebookRound;
      ImageView ivKrFacebookRound = ViewBindings.findChildViewById(rootView, id);
      if (ivKrFacebookRound == null) {
        break missingId;
      }

      // This lookup and the next repeat ids found above, so they return views already bound, typed
      // here as plain View. Their null checks cannot fail once the earlier ones have passed.
      id = R.id.ivKrGoogleRound;
      View firstOptionView = ViewBindings.findChildViewById(rootView, id);
      if (firstOptionView == null) {
        break missingId;
      }

      id = R.id.ivKrFacebookRound;
      View secondOptionView = ViewBindings.findChildViewById(rootView, id);
      if (secondOptionView == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      // From here to bottomRow, each lookup reuses an id checked earlier: btnGoogleLogin,
      // btnKakaoLogin, btnPhoneLogin, the round icons, the two secondary rows and llOtherWays.
      // None of these can be the missing id reported below.
      id = R.id.btnGoogleLogin;
      TextView googleBtn = ViewBindings.findChildViewById(rootView, id);
      if (googleBtn == null) {
        break missingId;
      }

      id = R.id.btnKakaoLogin;
      TextView phoneCountry = ViewBindings.findChildViewById(rootView, id);
      if (phoneCountry == null) {
        break missingId;
      }

      id = R.id.btnPhoneLogin;
      TextView mobileBtn = ViewBindings.findChildViewById(rootView, id);
      if (mobileBtn == null) {
        break missingId;
      }

      id = R.id.ivGoogleLoginRound;
      ImageView mobileBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (mobileBtnTop == null) {
        break missingId;
      }

      id = R.id.ivFacebookLoginRound;
      ImageView facebookBtn = ViewBindings.findChildViewById(rootView, id);
      if (facebookBtn == null) {
        break missingId;
      }

      id = R.id.ivPhoneLoginRound;
      ImageView phoneCountryArea = ViewBindings.findChildViewById(rootView, id);
      if (phoneCountryArea == null) {
        break missingId;
      }

      id = R.id.ivKrPhoneRound;
      ImageView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.ivKrGoogleRound;
      ImageView mobileBtnGhost = ViewBindings.findChildViewById(rootView, id);
      if (mobileBtnGhost == null) {
        break missingId;
      }

      id = R.id.ivKrFacebookRound;
      ImageView facebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (facebookLogin == null) {
        break missingId;
      }

      id = R.id.llKrSecondaryLogin;
      LinearLayout socialRow = ViewBindings.findChildViewById(rootView, id);
      if (socialRow == null) {
        break missingId;
      }

      id = R.id.llSecondaryLogin;
      LinearLayout phoneRow = ViewBindings.findChildViewById(rootView, id);
      if (phoneRow == null) {
        break missingId;
      }

      id = R.id.llOtherWays;
      TextView bottomRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order, and the root is cast to
      // ConstraintLayout here.
      return new ActivityAccountLoginAccountBinding((ConstraintLayout) rootView, loginContentGuideline, heroLogo, tvTitle, tvSubtitle, loginOptionsLayout, btnGoogleLogin, btnKakaoLogin, btnPhoneLogin, llOtherWays, llSecondaryLogin, ivGoogleLoginRound, ivFacebookLoginRound, ivPhoneLoginRound, llKrSecondaryLogin, ivKrPhoneRound, llKrMoreWays, ivKrGoogleRound, ivKrFacebookRound, firstOptionView, secondOptionView, backBtn, tvAgreement, googleBtn, phoneCountry, mobileBtn, mobileBtnTop, facebookBtn, phoneCountryArea, nextBtn, mobileBtnGhost, facebookLogin, socialRow, phoneRow, bottomRow);
    }
    // getResourceName gives the id in package:type/entry form, ending in id/ and the view's layout
    // id, so the message names the view as the layout does.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying that name, thrown from bind and
    // so from either inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
