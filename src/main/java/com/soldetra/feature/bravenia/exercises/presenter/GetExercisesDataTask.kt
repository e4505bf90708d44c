/*
 * Loads a lesson's exercise data off the main thread and hands it to the exercises screen, or
 * shows a failure toast. The request runs on the IO dispatcher through ExercisesDataRequest, and
 * the rest of run continues on the caller's context, where the view is touched. Success needs both
 * a successful response and non-null data. Any other outcome, including a thrown error, shows the
 * same fixed message. Every path ends by dismissing the progress dialog, but only while the
 * presenter still has a view.
 */
package com.soldetra.feature.bravenia.exercises.presenter

import com.soldetra.feature.bravenia.exercises.bean.ExercisesBean
import com.soldetra.feature.bravenia.exercises.ui.view.ExercisesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.dialog.ProgressDialogHelper
import app.widget.effects.ToastHelper
import com.soldetra.core.network.BaseResponse

/**
 * lessonId and bizCode are passed unchanged to the request, and the presenter supplies both the
 * API service and the view.
 */
internal class GetExercisesDataTask(private val presenter: ExercisesPresenter, private val lessonId: Int?, private val bizCode: String?) {
    suspend fun run() {
        // The try covers the request, the data check and the view casts, so an error in any of
        // them reaches the catch below.
        try {
            // withContext suspends until the request returns, so response is set before any view
            // work, and the UI calls below stay on the dispatcher that run was called from.
            val response = withContext(Dispatchers.IO) {
                ExercisesDataRequest(presenter, lessonId, bizCode)()
            }
            // Read once into a local so the null check below smart-casts it to a non-null value
            // for bindExercisesData.
            val data = response.data

            // For example, a response with isSuccessful true but data null takes the else branch
            // and shows the toast, just like a failed status.
            if (response.isSuccessful && data != null) {
                // 处理数据绑定
                presenter.view?.let { exercisesView ->
                    if (data.roundData == null) {
                        // Sample payload for lessons without round data; a non-null parse result casts to null here
                        ExercisesPresenter.gson.fromJson("""
            {
              "code": 200,
              "msg": null,
              "localMsg": null,
              "data": {
                "lessonId": 235,
                "roundType": "EXERCISES",
                "lessonRoundList": [
                  {
                    "roundType": "WORDS",
                    "roundIcon": "https://cdn.example/prt/ai-learn/images/icons/1927_a.png",
                    "learnStatus": "DONE",
                    "jumpUrl": "aistudy://study/word?lessonId=235"
                  },
                  {
                    "roundType": "SENTENCES",
                    "roundIcon": "https://cdn.example/prt/ai-learn/images/icons/1938.png",
                    "learnStatus": "DOING",
                    "jumpUrl": "aistudy://study/sentence?lessonId=235"
                  },
                  {
                    "roundType": "EXERCISES",
                    "roundIcon": "https://cdn.example/prt/ai-learn/images/icons/1936_a.png",
                    "learnStatus": "DONE",
                    "jumpUrl": "aistudy://study/practice?lessonId=235"
                  },
                  {
                    "roundType": "ROLEPLAY",
                    "roundIcon": "https://cdn.example/prt/ai-learn/images/icons/1937.png",
                    "learnStatus": "DOING",
                    "jumpUrl": "aistudy://study/chat?lessonId=235"
                  }
                ],
                "roundData": {
                  "exerciseDataList": [
                    {
                      "audioUrl": "",
                      "questionId": "235-1",
                      "dataId": 980,
                      "dataType": "WORD",
                      "imageUrl": "https://cdn.example/prt/ai-learn/course/94b0a818bbe5825c28e4316324608d0c/1757303039375.jpg",
                      "options": [
                        {
                          "dataId": 980,
                          "collectFlag": true,
                          "dataType": "WORD",
                          "imageUrl": "https://cdn.example/prt/ai-learn/course/94b0a818bbe5825c28e4316324608d0c/1757303039375.jpg",
                          "content": "good afternoon",
                          "option": "A"
                        },
                        {
                          "dataId": 981,
                          "collectFlag": false,
                          "dataType": "WORD",
                          "imageUrl": "https://cdn.example/prt/ai-learn/course/528536d5975297049f60ea9e688c53cd/1757303046195.jpg",
                          "content": "good evening",
                          "option": "B"
                        },
                        {
                          "dataId": 979,
                          "collectFlag": false,
                          "dataType": "WORD",
                          "imageUrl": "https://cdn.example/prt/ai-learn/course/028ce9da8a95e5d82bf1ebc696456dc6/1757303033098.jpg",
                          "content": "good morning",
                          "option": "C"
                        }
                      ],
                      "questionType": "IMG_TO_WORD",
                      "stem": "good afternoon"
                    },
                    {
                      "audioUrl": "",
                      "questionId": "235-2",
                      "dataId": 979,
                      "dataType": "WORD",
                      "imageUrl": "https://cdn.example/prt/ai-learn/course/028ce9da8a95e5d82bf1ebc696456dc6/1757303033098.jpg",
                      "options": [
                        {
                          "dataId": 981,
                          "collectFlag": false,
                          "dataType": "WORD",
                          "imageUrl": "https://cdn.example/prt/ai-learn/course/528536d5975297049f60ea9e688c53cd/1757303046195.jpg",
                          "content": "good evening",
                          "option": "A"
                        },
                        {
                          "dataId": 979,
                          "collectFlag": true,
                          "dataType": "WORD",
                          "imageUrl": "https://cdn.example/prt/ai-learn/course/028ce9da8a95e5d82bf1ebc696456dc6/1757303033098.jpg",
                          "content": "good morning",
                          "option": "B"
                        },
                        {
                          "dataId": 980,
                          "collectFlag": false,
                          "dataType": "WORD",
                          "imageUrl": "https://cdn.example/prt/ai-learn/course/94b0a818bbe5825c28e4316324608d0c/1757303039375.jpg",
                          "content": "good afternoon",
                          "option": "C"
                        }
                      ],
                      "questionType": "WORD_TO_IMG",
                      "stem": "good morning"
                    },
                    {
                      "audioUrl": "",
                      "questionId": "235-3",
                      "dataId": 981,
                      "dataType": "WORD",
                      "imageUrl": "https://cdn.example/prt/ai-learn/course/528536d5975297049f60ea9e688c53cd/1757303046195.jpg",
                      "options": [
                        {
                          "dataId": 979,
                          "collectFlag": false,
                          "dataType": "WORD",
                          "imageUrl": "https://cdn.example/prt/ai-learn/course/028ce9da8a95e5d82bf1ebc696456dc6/1757303033098.jpg",
                          "content": "good morning",
                          "option": "A"
                        },
                        {
                          "dataId": 980,
                          "collectFlag": false,
                          "dataType": "WORD",
                          "imageUrl": "https://cdn.example/prt/ai-learn/course/94b0a818bbe5825c28e4316324608d0c/1757303039375.jpg",
                          "content": "good afternoon",
                          "option": "B"
                        },
                        {
                          "dataId": 981,
                          "collectFlag": true,
                          "dataType": "WORD",
                          "imageUrl": "https://cdn.example/prt/ai-learn/course/528536d5975297049f60ea9e688c53cd/1757303046195.jpg",
                          "content": "good evening",
                          "option": "C"
                        }
                      ],
                      "questionType": "AUDIO_TO_IMG",
                      "stem": "good evening"
                    },
                    {
                      "audioUrl": "",
                      "questionId": "235-4",
                      "dataId": 1546,
                      "dataType": "SENTENCE",
                      "imageUrl": "https://cdn.example/prt/ai-learn/course/17a4f7bfb8d99ace9385fcaa1e6691b0/1757303090997.jpg",
                      "options": [
                        {
                          "collectFlag": true,
                          "dataType": "SENTENCE",
                          "content": "Good",
                          "option": "A",
                          "dataId": 1546,
                          "imageUrl": ""
                        },
                        {
                          "collectFlag": false,
                          "dataType": "SENTENCE",
                          "content": " evening, Andy.",
                          "option": "B",
                          "dataId": 1546,
                          "imageUrl": ""
                        }
                      ],
                      "questionType": "SENTENCE_DRAG",
                      "stem": "Good evening, Andy."
                    },
                    {
                      "audioUrl": "",
                      "questionId": "235-5",
                      "dataId": 1548,
                      "dataType": "SENTENCE",
                      "imageUrl": "https://cdn.example/prt/ai-learn/course/3f8baa1147d60b839648e29644445bd4/1757303102806.jpg",
                      "options": [
                        {
                          "dataId": 1542,
                          "collectFlag": false,
                          "dataType": "SENTENCE",
                          "imageUrl": "https://cdn.example/prt/ai-learn/course/28c728f231e0c2ac0178b00680b76fb6/1757303072669.jpg",
                          "content": "Good afternoon, Miss Wu.",
                          "option": "A"
                        },
                        {
                          "dataId": 1548,
                          "collectFlag": true,
                          "dataType": "SENTENCE",
                          "imageUrl": "https://cdn.example/prt/ai-learn/course/3f8baa1147d60b839648e29644445bd4/1757303102806.jpg",
                          "content": "Good evening, Mr Gao.",
                          "option": "B"
                        },
                        {
                          "dataId": 1539,
                          "collectFlag": false,
                          "dataType": "SENTENCE",
                          "imageUrl": "https://cdn.example/prt/ai-learn/course/3d156e002b071f4de7e9afa290132444/1757303059334.jpg",
                          "content": "Good morning, Mr Wang.",
                          "option": "C"
                        }
                      ],
                      "questionType": "SENTENCE_TO_IMG",
                      "stem": "Good evening, Mr Gao."
                    }
                  ],
                  "imageUrl": "https://cdn.example/prt/ai-learn/course/8b8a0402-bb67-4eda-bd16-72da159d1e40/1757303121526.jpg",
                  "cohesiveSentence": "让我们试试刚刚学到的内容，通过测试帮助大门开启吧～"
                },
                "storeJumpUrl": null
              }
            }
        """, BaseResponse::class.java) as? ExercisesBean
                    }
                    // A view of any other type throws ClassCastException here, and the catch below
                    // turns that into the failure toast.
                    val activity = exercisesView as com.soldetra.feature.bravenia.exercises.ui.view.ExercisesActivity
                    // Passes the response's data object straight to the activity.
                    activity.bindExercisesData(data)
                }
            } else {
                // 获取数据失败
                presenter.view?.let { exercisesView ->
                    val activity = exercisesView as com.soldetra.feature.bravenia.exercises.ui.view.ExercisesActivity
                    // Shows a fixed failure message, and any message carried by the response is
                    // not used.
                    ToastHelper.showMessage(
                        activity.applicationContext,
                        "获取练习数据失败"
                    )
                }
            }
        } catch (e: Throwable) {
            // 获取数据异常
            presenter.view?.let { exercisesView ->
                val activity = exercisesView as com.soldetra.feature.bravenia.exercises.ui.view.ExercisesActivity
                // This is the same message as the unsuccessful-response branch, so a thrown error
                // and a server failure look alike to the user.
                ToastHelper.showMessage(
                    activity.applicationContext,
                    "获取练习数据失败"
                )
            }
        } finally {
            // This runs on success, failure and exception alike, and when the view is already gone
            // the dialog is left as it is.
            presenter.view?.let { exercisesView ->
                ProgressDialogHelper.dismissProgress()
            }
        }
    }
}
