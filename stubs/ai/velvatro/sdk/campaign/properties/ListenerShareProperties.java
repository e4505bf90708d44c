// Stand-in for the VelvaTro SDK's ListenerShareProperties (ai.velvatro.sdk is not served): what a campaign page
// passed to its listener, kept as given.
package ai.velvatro.sdk.campaign.properties;

public class ListenerShareProperties {
    private String targetScheme;
    private String sharingText;
    private String noInstallPrompt;
    private String campaignId;
    private String shareLink;
    private String shareText;
    private String campaignTitle;
    private String campaignLang;
    private String campaignUrl;
    private String user;

    public String getTargetScheme() {
        return targetScheme;
    }

    public ListenerShareProperties setTargetScheme(String targetScheme) {
        this.targetScheme = targetScheme;
        return this;
    }

    public String getSharingText() {
        return sharingText;
    }

    public ListenerShareProperties setSharingText(String sharingText) {
        this.sharingText = sharingText;
        return this;
    }

    public String getNoInstallPrompt() {
        return noInstallPrompt;
    }

    public ListenerShareProperties setNoInstallPrompt(String noInstallPrompt) {
        this.noInstallPrompt = noInstallPrompt;
        return this;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public ListenerShareProperties setCampaignId(String campaignId) {
        this.campaignId = campaignId;
        return this;
    }

    public String getShareLink() {
        return shareLink;
    }

    public ListenerShareProperties setShareLink(String shareLink) {
        this.shareLink = shareLink;
        return this;
    }

    public String getShareText() {
        return shareText;
    }

    public ListenerShareProperties setShareText(String shareText) {
        this.shareText = shareText;
        return this;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public ListenerShareProperties setCampaignTitle(String campaignTitle) {
        this.campaignTitle = campaignTitle;
        return this;
    }

    public String getCampaignLang() {
        return campaignLang;
    }

    public ListenerShareProperties setCampaignLang(String campaignLang) {
        this.campaignLang = campaignLang;
        return this;
    }

    public String getCampaignUrl() {
        return campaignUrl;
    }

    public ListenerShareProperties setCampaignUrl(String campaignUrl) {
        this.campaignUrl = campaignUrl;
        return this;
    }

    public String getUser() {
        return user;
    }

    public ListenerShareProperties setUser(String user) {
        this.user = user;
        return this;
    }
}
