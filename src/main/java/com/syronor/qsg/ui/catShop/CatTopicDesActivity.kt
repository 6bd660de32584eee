/*
 * Shows one cat-shop topic as a titled, scrollable list of items that are loaded page by page from
 * HttpRepository. startActivity keeps the title, the id and two callbacks in companion fields, and
 * the activity reads them when it builds its content, so the screen should be opened through that
 * method. The composable draws whatever listData holds, and a single LaunchedEffect fills it once.
 * Tapping an item either runs the shared finish callback or flips refreshItem and runs
 * updateCallback. The companion fields outlive the activity, and release clears only one of them.
 */
package com.syronor.qsg.ui.catShop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gyf.immersionbar.ImmersionBar
import com.syronor.qsg.R
import com.syronor.qsg.http.HttpRepository
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.view.TitleView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class CatTopicDesActivity : BaseActivity() {

    companion object{

        /**
         * When this is null the loader stops before making any request, so the list stays empty.
         */
        private var id: Int? = null

        internal  var finishMoreFunctionActivity: (() -> Unit)? = null

        internal  var updateCallback: (() -> Unit)? = null

        /**
         * Read when the title is composed; each call to startActivity replaces the value for the
         * next screen opened.
         */
        private  var name:String = ""


        fun startActivity(
            context: Context,
            name: String,
            id: Int?,
            finishMoreFunctionActivity: (() -> Unit)?,
            updateCallback: (() -> Unit)?
        ) {
            val intent = Intent(context, CatTopicDesActivity::class.java)
            context.startActivity(intent)
            this.name = name
            this.id = id
            this.finishMoreFunctionActivity = finishMoreFunctionActivity
            this.updateCallback = updateCallback
        }



        /**
         * Only the finish callback is cleared here; updateCallback, name and id keep their last
         * values.
         */
        fun  release(){
            finishMoreFunctionActivity = null
        }

    }

    /**
     * Passed to every CatShopItem and flipped after a non-"more" action, so any item that reads it
     * is recomposed.
     */
    internal  val refreshItem = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
        setContent {
            CatTopicDes(name, id)
        }
    }

    @Composable
    private fun CatTopicDes(name: String,id: Int?) {
        // A new list is made on every recomposition, but the LaunchedEffect keeps the one from the
        // first composition and fills it on the IO dispatcher. The UI sees the list only through
        // listData.
        val topicList = ArrayList<CatShopData>()
        val listData = remember {
            mutableStateOf<List<CatShopData>?>(null)
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TitleView(startView = {
                Image(
                    painter = painterResource(id = R.drawable.back_ic),
                    contentDescription = null,
                    modifier = Modifier
                        .size(28.dp)
                        .clickable {
                            finish()
                        },
                )
            },
                centerView = {
                    Text(
                        text = name,
                        color = colorResource(id = R.color.color_23262b),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                })
            LazyColumn(modifier = Modifier.padding(top = 6.dp)) {
                // Until loading finishes listData is null, so no rows are shown.
                val topics = listData.value ?: emptyList()
                items(topics.size) { index ->
                    val data = topics.get(index)
                    CatShopItem(this@CatTopicDesActivity,
                        index, true, true, data, refreshItem
                    ) { isMore ->
                        if (isMore) {
                            finishMoreFunctionActivity?.invoke()
                        } else {
                            refreshItem.value = !refreshItem.value
                            updateCallback?.invoke()
                        }
                    }
                    // Adds a 20dp gap under the last row only.
                    if (listData.value != null && index + 1 == listData.value!!.size) {
                        Spacer(
                            Modifier
                                .fillMaxWidth()
                                .height(20.dp)
                        )
                    }
                }
            }
        }
        LaunchedEffect(Unit) {

            // Loads the topic pages one after another until an empty page or the reported page count is reached
            val data = withContext(Dispatchers.IO) {
                var index = 1
                // The starting value 10 caps the loop until a page reports pageCount. For example,
                // pageCount 3 ends the loop after page 3.
                var maxPage = 10
                while (index <= maxPage) {
                    // With no id there is nothing to request, so the loop ends.
                    val call = id?.let { HttpRepository.getInstance().getCatTopicDes(it, index) } ?: break
                    // A thrown network error or a non-successful response ends paging, and pages
                    // already collected are kept.
                    val response = try {
                        call.execute()
                    } catch (_: Exception) {
                        break
                    }
                    if (!response.isSuccessful) {
                        break
                    }
                    // Any parse failure ends paging. This includes a missing "list" or "pageCount"
                    // key, or an absent body, since JSONObject("") throws. Items added from the
                    // failing page before the error stay in topicList.
                    if (runCatching {
                        val pageJson =
                            JSONObject(response.body()?.data?.toString() ?: "")
                        val topicArray = JSONArray(pageJson.getString("list"))
                        // maxPage is updated before the empty check, so the page count from the
                        // last page read is the one that applies.
                        maxPage = pageJson.getInt("pageCount")
                        if (topicArray.length() == 0) {
                            return@withContext topicList
                        }
                        // index moves on before the items are parsed, so the next pass asks for
                        // the following page whether or not this page parses fully.
                        index++
                        for (i in 0 until topicArray.length()) {
                            val topicJson =
                                JSONObject(topicArray.get(i).toString())
                            topicList.add(
                                CatShopData.getCatShopData(
                                    topicJson
                                )
                            )
                        }
                    }.isFailure) break
                }
                // Reached once index passes maxPage or after any break, returning whatever has
                // been collected.
                return@withContext topicList
            }
            // Runs back on the composition's dispatcher. Setting the state recomposes the
            // LazyColumn with the loaded topics.
            listData.value = data
        }
    }


}
