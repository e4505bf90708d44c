/*
 * Immutable value holding the pay home screen's visibility flags, resource ids and int layout
 * settings. equals compares all eighteen stored fields. hashCode and toString also mix in seven
 * fixed values, labelled as colour, benefits and pay-button settings, that no field holds. Those
 * values are identical for every instance, so two equal states still produce equal hashes and
 * matching text for those parts.
 */
package com.soldetra.feature.pay.impl.ui;

/**
 * 首页纯 UI 状态
 */
public final class PayHomeViewState {
    /**
     * Every field is final and assigned only in the constructor, so a state never changes after it
     * is built.
     */
    public final boolean showVipInfo;
    public final boolean showHeader;
    public final boolean showHeaderImage;
    public final int headerImageRes;
    public final int headerBgRes;
    public final boolean showHeaderIcon;
    public final int headerIconRes;
    public final int headerIconMarginStartDp;
    public final boolean titleAnchorToIcon;
    public final int titleMarginTopDp;
    public final boolean titleUseGradient;
    public final int avatarDecorRes;
    public final boolean avatarShowCrown;
    public final int typeIconRes;
    public final boolean showWhiteCard;
    public final boolean showProductContainer;
    public final boolean showPayButton;
    public final boolean showBottomContainer;

    /**
     * Arguments are stored exactly as given in declaration order. No range checks are made, and
     * zero ids get no special treatment.
     */
    public PayHomeViewState(boolean showVipInfo, boolean showHeader, boolean showHeaderImage, int headerImageRes, int headerBgRes, boolean showHeaderIcon, int headerIconRes, int headerIconMarginStartDp, boolean titleAnchorToIcon, int titleMarginTopDp, boolean titleUseGradient, int avatarDecorRes, boolean avatarShowCrown, int typeIconRes, boolean showWhiteCard, boolean showProductContainer, boolean showPayButton, boolean showBottomContainer) {
        this.showVipInfo = showVipInfo;
        this.showHeader = showHeader;
        this.showHeaderImage = showHeaderImage;
        this.headerImageRes = headerImageRes;
        this.headerBgRes = headerBgRes;
        this.showHeaderIcon = showHeaderIcon;
        this.headerIconRes = headerIconRes;
        this.headerIconMarginStartDp = headerIconMarginStartDp;
        this.titleAnchorToIcon = titleAnchorToIcon;
        this.titleMarginTopDp = titleMarginTopDp;
        this.titleUseGradient = titleUseGradient;
        this.avatarDecorRes = avatarDecorRes;
        this.avatarShowCrown = avatarShowCrown;
        this.typeIconRes = typeIconRes;
        this.showWhiteCard = showWhiteCard;
        this.showProductContainer = showProductContainer;
        this.showPayButton = showPayButton;
        this.showBottomContainer = showBottomContainer;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof PayHomeViewState)) return false;
        PayHomeViewState that = (PayHomeViewState) o;

        if (showVipInfo != that.showVipInfo) return false;
        if (showHeader != that.showHeader) return false;
        if (showHeaderImage != that.showHeaderImage) return false;
        if (headerImageRes != that.headerImageRes) return false;
        if (headerBgRes != that.headerBgRes) return false;
        if (showHeaderIcon != that.showHeaderIcon) return false;
        if (headerIconRes != that.headerIconRes) return false;
        if (headerIconMarginStartDp != that.headerIconMarginStartDp) return false;
        if (titleAnchorToIcon != that.titleAnchorToIcon) return false;
        if (titleMarginTopDp != that.titleMarginTopDp) return false;
        if (titleUseGradient != that.titleUseGradient) return false;
        if (avatarDecorRes != that.avatarDecorRes) return false;
        if (avatarShowCrown != that.avatarShowCrown) return false;
        if (typeIconRes != that.typeIconRes) return false;
        if (showWhiteCard != that.showWhiteCard) return false;
        if (showProductContainer != that.showProductContainer) return false;
        if (showPayButton != that.showPayButton) return false;
        return showBottomContainer == that.showBottomContainer;
    }

    @Override
    public int hashCode() {
        // Standard fold with multiplier 31 that wraps on int overflow. Example: showVipInfo true
        // gives 1231, then showHeader false gives 31 * 1231 + 1237 = 39398, and so on down the
        // list.
        int result = Boolean.hashCode(showVipInfo);
        result = 31 * result + Boolean.hashCode(showHeader);
        result = 31 * result + Boolean.hashCode(showHeaderImage);
        // A plain int is added directly. Integer.hashCode of an int returns the same value, so the
        // mixed styles in this method give identical results.
        result = 31 * result + headerImageRes;
        result = 31 * result + Integer.hashCode(headerBgRes);
        result = 31 * result + Boolean.hashCode(showHeaderIcon);
        result = 31 * result + headerIconRes;
        result = 31 * result + headerIconMarginStartDp;
        result = 31 * result + Boolean.hashCode(titleAnchorToIcon);
        result = 31 * result + titleMarginTopDp;
        result = 31 * result + Boolean.hashCode(titleUseGradient);
        // This constant and the fixed ones below are the same for all instances. They shift every
        // hash alike and cannot make two equal states hash differently.
        result = 31 * result + 2131099924; // titleColorRes
        result = 31 * result + 2131099870; // subtitleColorRes
        result = 31 * result + 2131099924; // stickyTitleColorRes
        result = 31 * result + avatarDecorRes;
        result = 31 * result + Boolean.hashCode(avatarShowCrown);
        result = 31 * result + typeIconRes;
        result = 31 * result + Boolean.hashCode(showWhiteCard);
        result = 31 * result + Boolean.hashCode(showProductContainer);
        result = 31 * result + Boolean.hashCode(true); // showPlusBenefits
        result = 31 * result + Integer.hashCode(2131232206); // benefitsBgRes
        result = 31 * result + Boolean.hashCode(showPayButton);
        result = 31 * result + Boolean.hashCode(showBottomContainer);
        result = 31 * result + 2132017784; // payButtonTextRes
        result = 31 * result + Integer.hashCode(2131233174); // payButtonBgRes
        return result;
    }

    @Override
    public String toString() {
        // Prints every stored field in declaration order, plus the same fixed values used in
        // hashCode written as literal text.
        return "PayHomeViewState(" +
                "showVipInfo=" + showVipInfo + ", " +
                "showHeader=" + showHeader + ", " +
                "showHeaderImage=" + showHeaderImage + ", " +
                "headerImageRes=" + headerImageRes + ", " +
                "headerBgRes=" + headerBgRes + ", " +
                "showHeaderIcon=" + showHeaderIcon + ", " +
                "headerIconRes=" + headerIconRes + ", " +
                "headerIconMarginStartDp=" + headerIconMarginStartDp + ", " +
                "titleAnchorToIcon=" + titleAnchorToIcon + ", " +
                "titleMarginTopDp=" + titleMarginTopDp + ", " +
                "titleUseGradient=" + titleUseGradient + ", " +
                "titleColorRes=2131099924, " +
                "subtitleColorRes=2131099870, " +
                "stickyTitleColorRes=2131099924, " +
                "avatarDecorRes=" + avatarDecorRes + ", " +
                "avatarShowCrown=" + avatarShowCrown + ", " +
                "typeIconRes=" + typeIconRes + ", " +
                "showWhiteCard=" + showWhiteCard + ", " +
                "showProductContainer=" + showProductContainer + ", " +
                "showPlusBenefits=true, " +
                "benefitsBgRes=2131232206, " +
                "showPayButton=" + showPayButton + ", " +
                "showBottomContainer=" + showBottomContainer + ", " +
                "payButtonTextRes=2132017784, " +
                "payButtonBgRes=2131233174" +
                ")";
    }
}
