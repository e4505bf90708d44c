// Stand-in for Tencent Cloud SOE's TAIOralController (the SDK ships only as a local AAR; its
// service can't be reached here). It runs a real recording session: it starts the configured PCM
// source, hands each 40 ms frame and its volume to the listeners, and stops on request. Instead of
// sending the audio to the service, it scores what it is fed: feed(text) says what the user said,
// and the score compares those words with the request's ref_text (completion = share of reference
// words said; suggested score = accuracy x completion x (2 - completion)), in the service's JSON
// form. A cancelled session ends with the "evaluation is cancelled" error. It also builds the signed
// service URL the SDK would open (serverUrl).
package com.tencent.cloud.soe;

import com.tencent.cloud.soe.auth.AbsCredentialProvider;
import com.tencent.cloud.soe.entity.ClientException;
import com.tencent.cloud.soe.entity.ClientExceptionType;
import com.tencent.cloud.soe.entity.OralEvaluationRequest;
import com.tencent.cloud.soe.entity.TAIConfig;
import com.tencent.cloud.soe.entity.UserInfo;
import com.tencent.cloud.soe.listener.OralEvaluationStateListener;
import com.tencent.cloud.soe.listener.TAIListener;
import com.tencent.cloud.soe.task.net.WebsocketParamUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class TAIOralController {
    private static final int FRAME_SAMPLES = 640;
    private static final long FRAME_MS = 40;
    private static final int PARTIAL_EVERY_FRAMES = 10;
    private static final long VAD_SILENCE_MS = 1500;
    private static final float QUIET_DB = 20f;

    private static volatile String spoken;

    private final TAIConfig config;
    private volatile boolean stopRequested;
    private volatile boolean cancelled;
    /** The signed service URL of the last session. */
    public volatile String serverUrl;

    public TAIOralController(TAIConfig config) {
        this.config = config;
    }

    /** What the user says in the running (or next) evaluation. */
    public static void feed(String text) {
        spoken = text;
    }

    public void startOralEvaluation(final TAIListener listener, final OralEvaluationStateListener stateListener) {
        stopRequested = false;
        cancelled = false;
        Thread worker = new Thread(() -> run(listener, stateListener), "TAIOralController");
        worker.start();
    }

    public void stopOralEvaluation() {
        stopRequested = true;
    }

    public void cancelOralEvaluation() {
        cancelled = true;
        stopRequested = true;
    }

    private void run(TAIListener listener, OralEvaluationStateListener stateListener) {
        OralEvaluationRequest request = new OralEvaluationRequest(config.apiParams);
        String voiceId = UUID.randomUUID().toString();
        try {
            UserInfo userInfo = new UserInfo(config.appID, config.secretID);
            serverUrl = WebsocketParamUtils.buildServerUrl(
                    WebsocketParamUtils.buildWebsocketParams(voiceId, request, userInfo), userInfo,
                    new AbsCredentialProvider() {
                        @Override
                        public String getSecretKey() {
                            return config.secretKey;
                        }
                    });
        } catch (Exception e) {
            serverUrl = null;
        }
        try {
            config.dataSource.start();
        } catch (ClientException e) {
            listener.onError(request, e, null, e.getMessage());
            return;
        }
        stateListener.onStartRecord(request);
        short[] frame = new short[FRAME_SAMPLES];
        int frames = 0;
        long quietMs = 0;
        while (!stopRequested) {
            long start = System.currentTimeMillis();
            int read = config.dataSource.read(frame, frame.length);
            if (read > 0) {
                short[] data = Arrays.copyOf(frame, read);
                if (config.dataSource.isCallbackAudioData()) {
                    stateListener.onAudioData(data, read);
                }
                float db = volumeDb(data);
                listener.onVolumeDb(db);
                frames++;
                String said = spoken;
                if (said != null && frames % PARTIAL_EVERY_FRAMES == 0) {
                    listener.onMessage(result(said, voiceId, false));
                }
                quietMs = said != null && db < QUIET_DB ? quietMs + FRAME_MS : 0;
                if (config.enableVAD && quietMs >= VAD_SILENCE_MS) {
                    listener.onVad();
                    break;
                }
            }
            long left = FRAME_MS - (System.currentTimeMillis() - start);
            if (left > 0) {
                try {
                    Thread.sleep(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        config.dataSource.stop();
        if (cancelled) {
            // a cancelled session ends as the SDK's error, and the recording stops
            ClientException e = new ClientException(ClientExceptionType.EVALUATION_CANCELLED);
            listener.onError(request, e, null, e.getMessage());
            stateListener.onStopRecord(request);
            return;
        }
        String said = spoken;
        spoken = null;
        listener.onFinish(result(said, voiceId, true));
        stateListener.onStopRecord(request);
    }

    private static float volumeDb(short[] data) {
        double sum = 0;
        for (short s : data) {
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / Math.max(1, data.length));
        return rms < 1 ? 0f : (float) (20 * Math.log10(rms));
    }

    private static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        if (text == null) {
            return out;
        }
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}']+")) {
            if (!w.isEmpty()) {
                out.add(w);
            }
        }
        return out;
    }

    /** The service's result JSON for the words said against the reference text. */
    String result(String said, String voiceId, boolean isFinal) {
        Object ref = config.apiParams.get("ref_text");
        List<String> refWords = words(ref == null ? "" : ref.toString());
        List<String> saidWords = words(said);
        JSONArray wordArray = new JSONArray();
        int matched = 0;
        try {
            if (refWords.isEmpty()) {
                for (String w : saidWords) {
                    wordArray.put(word(w, w, 0, 100));
                }
                matched = saidWords.size();
            } else {
                // longest common subsequence of the two word lists
                int[][] lcs = new int[refWords.size() + 1][saidWords.size() + 1];
                for (int i = refWords.size() - 1; i >= 0; i--) {
                    for (int j = saidWords.size() - 1; j >= 0; j--) {
                        lcs[i][j] = refWords.get(i).equals(saidWords.get(j)) ? lcs[i + 1][j + 1] + 1
                                : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
                    }
                }
                int i = 0;
                int j = 0;
                while (i < refWords.size() || j < saidWords.size()) {
                    if (i < refWords.size() && j < saidWords.size() && refWords.get(i).equals(saidWords.get(j))) {
                        wordArray.put(word(saidWords.get(j), refWords.get(i), 0, 100));
                        matched++;
                        i++;
                        j++;
                    } else if (j < saidWords.size() && (i == refWords.size() || lcs[i][j + 1] >= lcs[i + 1][j])) {
                        wordArray.put(word(saidWords.get(j), "", 1, 0));
                        j++;
                    } else {
                        wordArray.put(word("", refWords.get(i), 2, 0));
                        i++;
                    }
                }
            }
            double completion = refWords.isEmpty() ? (saidWords.isEmpty() ? 0 : 1) : (double) matched / refWords.size();
            // Accuracy is fixed here at 100 once any word matches, else 0, so the suggested score
            // depends on completion alone; the Tencent Cloud SOE service grades the pronunciation
            // itself. Example: 3 of 4 reference words said gives completion 0.75 and a score of
            // 100 x 0.75 x 1.25 = 93.75.
            double accuracy = matched > 0 ? 100 : 0;
            double fluency = saidWords.isEmpty() ? 0 : (double) matched / saidWords.size();
            JSONObject result = new JSONObject()
                    .put("PronAccuracy", accuracy)
                    .put("PronFluency", fluency)
                    .put("PronCompletion", completion)
                    .put("SuggestedScore", accuracy * completion * (2 - completion))
                    .put("Words", wordArray)
                    .put("SentenceId", -1)
                    .put("ref_textId", -1);
            return new JSONObject()
                    .put("code", 0)
                    .put("message", "")
                    .put("final", isFinal ? 1 : 0)
                    .put("voice_id", voiceId)
                    .put("time", System.currentTimeMillis())
                    .put("result", result)
                    .toString();
        } catch (JSONException e) {
            return "{\"code\":-1,\"message\":\"" + e.getMessage() + "\"}";
        }
    }

    private static JSONObject word(String word, String reference, int matchTag, double accuracy) throws JSONException {
        return new JSONObject()
                .put("Word", word)
                .put("ReferenceWord", reference)
                .put("MatchTag", matchTag)
                .put("PronAccuracy", accuracy)
                .put("PronFluency", accuracy / 100);
    }
}
