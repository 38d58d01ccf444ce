/*
 * Shows the available servers grouped by country in an expandable tree list and measures the
 * latency to each one. initData reads saved speed-test results from preferences on a background
 * thread, or falls back to the bundled JSON asset. parseData then groups and renders the servers,
 * and it may start a test. speedTestData re-reads the asset, splits the servers into batches over
 * a fixed thread pool, pings each host, saves the sorted results as JSON and renders them again.
 * The activity's monitor, together with isSpeeding, keeps tests from overlapping, and
 * isGetSaveData with isSpeeding decides whether cities show a stored value or "0".
 */
package com.valviza.fast.free.vpn.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apkfuns.logutils.LogUtils
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter
import com.baozi.treerecyclerview.adpater.TreeRecyclerType
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.google.gson.Gson
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.ad.activityad.ServerAdController
import com.valviza.fast.free.vpn.entity.EventBusServerEntity
import com.valviza.fast.free.vpn.entity.JsonServerEntity
import com.valviza.fast.free.vpn.entity.PingNetEntity
import com.valviza.fast.free.vpn.entity.Server
import com.valviza.fast.free.vpn.entity.ServerCountryEntity
import com.valviza.fast.free.vpn.entity.ServerCountryEntity.ServerCityEntity
import com.valviza.fast.free.vpn.ui.activity.base.BaseActivity
import com.valviza.fast.free.vpn.ui.dialog.AlertDialog
import com.valviza.fast.free.vpn.utils.AssetUtil
import com.valviza.fast.free.vpn.utils.GsonToEntityUtil
import com.valviza.fast.free.vpn.utils.MyLogUtils
import com.valviza.fast.free.vpn.utils.NetWorkUtil
import com.valviza.fast.free.vpn.utils.PingNetUtil
import com.valviza.fast.free.vpn.utils.SystemUtil
import com.quatevik.horsent.platform.data.ConnecPreferencesHelper
import com.quatevik.horsent.platform.data.ValuePreferencesHelper

import java.util.Collections
import java.util.Date
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync

class ServerChooseActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set from the intent extra, and by initData when no saved results are usable; parseData
     * consumes it once and resets it, so one load triggers at most one automatic test.
     */
    private var isNeedSpeed = false
    /**
     * Created lazily by checkExecutorService on the first test, which is why onDestroy checks
     * isInitialized before shutting it down.
     */
    lateinit var mExecutorService: ThreadPoolExecutor
    var treeRecyclerAdapter =
        TreeRecyclerAdapter(TreeRecyclerType.SHOW_EXPAND)
    /**
     * True when the list is built from saved results. Only while this is true and no test is
     * running does a city show the server's stored load; otherwise it shows "0".
     */
    var isGetSaveData = true
    var startTime: Long = 0
    /**
     * Set to true before a test's background work starts and cleared once results are saved;
     * onClick and parseData read and set it while holding the activity's lock.
     */
    var isSpeeding = false
    /**
     * Filled by several SpeedTestTask threads at once, each adding under a lock on this list;
     * cleared at the start of every test.
     */
    val speedTestServers = ArrayList<Server>()
    private var bannerAdJob: Job? = null
    /**
     * These view properties call findViewById on every access rather than caching the view.
     */
    private val serverRefreshIv: ImageView get() = findViewById(R.id.serverRefreshIv)
    private val serverBackIv: ImageView get() = findViewById(R.id.serverBackIv)
    private val serverChooseRl: RelativeLayout get() = findViewById(R.id.serverChooseRl)
    private val serverServerListRv: RecyclerView get() = findViewById(R.id.serverServerListRv)
    private val svgaIg: SVGAImageView get() = findViewById(R.id.svgaIg)
    private val serverStateRl: RelativeLayout get() = findViewById(R.id.serverStateRl)
    private val serverStateTv: TextView get() = findViewById(R.id.serverStateTv)

    override fun getLayoutId(): Int {
        return R.layout.activity_server_choose_layout
    }


    companion object {
        /**
         * The extra is read in initViews; passing true makes the screen start a test as soon as
         * its first data has been parsed.
         */
        fun start(context: Context, isNeedSpeed: Boolean = false) {
            val intent = Intent(context, ServerChooseActivity::class.java)
            intent.putExtra("isNeedSpeed", isNeedSpeed)
            context.startActivity(intent)
        }
    }

    /**
     * Any EventBusServerEntity posted while this screen is registered closes it; registration
     * happens in initViews and ends in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiverServerClick(entity: EventBusServerEntity) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancelling the job stops a pending delayed ad from being attached to a destroyed screen.
        bannerAdJob?.cancel()
        ServerAdController.getInstance().releaseAd()
        if (::mExecutorService.isInitialized) {
            // shutdown accepts no new tasks but lets batches already submitted run to completion.
            mExecutorService.shutdown()
        }
    }

    /**
     * A regained connection reloads the list from scratch; a lost one only shows the no-network
     * dialog.
     */
    override fun networkChanged(available: Boolean) {
        super.networkChanged(available)
        if (available) {
            initData()
        } else {
            val noNetDialog = AlertDialog(this)
                .setHeight(0.5f).builder().setGone()
                .setTitle(resources.getString(R.string.no_network_title))
                .setMsg(resources.getString(R.string.no_network_content))
                .setNegativeButton(
                    resources
                        .getString(R.string.main_connect_fail_btn2)
                ) {

                }.setPositiveButton(
                    resources
                        .getString(R.string.main_update_btn2)
                ) {

                }
            noNetDialog.show()
        }
    }

    /**
     * isNeedSpeed has to be read before initData runs, because parseData checks it to decide
     * whether to start a test. Data is loaded here only when a connection exists.
     */
    override fun initViews() {
        EventBus.getDefault().register(this)
        serverRefreshIv.setOnClickListener(this)
        serverBackIv.setOnClickListener(this)
        isNeedSpeed = intent.getBooleanExtra("isNeedSpeed", false)
        initRecycleView()
        if (NetWorkUtil.hasInternetConnection(this)) {
            initData()
        }
        initBannerAd()
    }

    private fun initBannerAd() {
        // The banner is loaded 2 seconds after setup, then attached on the UI thread, unless the
        // screen is destroyed first.
        bannerAdJob = GlobalScope.launch {
            delay(2000)
            runOnUiThread {
                ServerAdController.getInstance()
                    .loadAndShowAd(
                        this@ServerChooseActivity
                        , serverChooseRl
                    )
            }
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.serverBackIv -> {
                finish()
            }
            // This is the same monitor that @Synchronized parseData uses, so a click and an
            // automatic start cannot both see isSpeeding as false. The early return inside the
            // block also releases the lock.
            R.id.serverRefreshIv -> synchronized(this) {

                // Refresh is ignored while a test is running, and a test is not started without a
                // connection. The lock is parseData's, so only one of them starts a test.
                if (!isSpeeding) {
                    if (!NetWorkUtil.hasInternetConnection(this)) {
                        val noNetDialog = AlertDialog(this)
                            .setHeight(0.5f).builder().setGone()
                            .setTitle(resources.getString(R.string.no_network_title))
                            .setMsg(resources.getString(R.string.no_network_content))
                            .setNegativeButton(
                                resources
                                    .getString(R.string.main_connect_fail_btn2)
                            ) {

                            }.setPositiveButton(
                                resources
                                    .getString(R.string.main_update_btn2)
                            ) {

                            }
                        noNetDialog.show()
                        return
                    }
                    // isSpeeding is set inside the lock before any background work, so a second
                    // click during the test gets the toast instead of starting a test.
                    isSpeeding = true
                    showSpeedUi(true)
                    speedTestData()
                } else {
                    Toast.makeText(
                        this
                        , "Is Speed Testing",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }
            else -> {
            }
        }
    }


    private fun initRecycleView() {
        treeRecyclerAdapter.itemManager.setOpenAnim(true)
        serverServerListRv.layoutManager = LinearLayoutManager(this)
        serverServerListRv.itemAnimator = DefaultItemAnimator()
        serverServerListRv.adapter = treeRecyclerAdapter
    }

    /**
     * Called from doAsync background threads by initData and speedTestData. It always renders
     * first. For example, on a first launch with no saved results, initData has set isGetSaveData
     * false and isNeedSpeed true, so every city shows "0" and then one test starts.
     */
    @Synchronized
    fun parseData(serverList: ArrayList<Server>) {
        parseServerCountryList(serverList)
        if (isNeedSpeed) {
            isNeedSpeed = false
            if (!isSpeeding) {
                isSpeeding = true
                runOnUiThread {
                    showSpeedUi(true)
                }
                // The test's own first render still shows "0" signals despite this flag, because
                // isSpeeding is already true.
                isGetSaveData = true
                speedTestData()
            }
        }
    }

    /**
     * Builds one country entity per run of consecutive servers that share country_name. For
     * example, servers [A1, A2, B1] give country A with two cities and country B with one; if A
     * appeared again after B, it would form a separate group. Country-level fields are overwritten
     * by each server in the run, so the last one wins.
     */
    fun parseServerCountryList(serverList: ArrayList<Server>) {
        val countryList = ArrayList<ServerCountryEntity>()
        var listCity = ArrayList<ServerCityEntity>()
        var countryName = ""
        var serverCountryEntity: ServerCountryEntity? = null
        LogUtils.i("parseServerCountryList->isGetSaveData" + isGetSaveData)
        LogUtils.i("parseServerCountryList->isSpeeding" + isSpeeding)

        for (server: Server in serverList) {
            if (countryName != server.country_name) {
                if (serverCountryEntity != null) {
                    // Each group's cities are sorted by their own ordering, and the country's
                    // signal is then copied from whichever city sorts first. A group always has at
                    // least one city at this point, so index 0 exists.
                    listCity.sort()
                    serverCountryEntity.serverCityEntities = listCity
                    serverCountryEntity.serverCountryASignal =
                        listCity[0].serverCitySignal
                    countryList.add(serverCountryEntity)
                }
                listCity = ArrayList()
                serverCountryEntity = ServerCountryEntity()
                countryName = server.country_name
            }
            serverCountryEntity?.serverCountry = server.country
            serverCountryEntity?.serverCountryName = server.country_name
            serverCountryEntity?.serverPassword = server.password

            val serverCityEntity = ServerCityEntity()
            serverCityEntity.serverCountry = server.country
            serverCityEntity.serverCityCountryName = server.country_name
            serverCityEntity.serverCityName = server.alisa_name
            serverCityEntity.serverCityIp = server.host
            serverCityEntity.serverPassword = server.password
            // Signals come from saved data only when not testing; during a test every city is
            // shown as "0" until results arrive.
            if (isGetSaveData && !isSpeeding) {
                serverCityEntity.serverCitySignal = server.load.toString()
            } else {
                serverCityEntity.serverCitySignal = "0"
            }

            listCity.add(serverCityEntity)
        }
        // Add the last country group as well
        if (serverCountryEntity != null) {
            listCity.sort()
            serverCountryEntity.serverCityEntities = listCity
            serverCountryEntity.serverCountryASignal =
                listCity[0].serverCitySignal
            countryList.add(serverCountryEntity)
        }

        // Countries use their own ordering here; refresh then moves the games group to the top.
        countryList.sort()
        refresh(countryList)
    }

    /**
     * Runs entirely on a background thread and ends in parseData, which renders the list and may
     * start a test.
     */
    private fun initData() {
        doAsync {
            isGetSaveData = true
            var serverList = ArrayList<Server>()
            // Saved speed-test results come first. If there are none, or no tcpPort is stored, the
            // bundled asset is used in their place and isNeedSpeed is set so parseData starts a
            // test.
            if (!ValuePreferencesHelper.instance
                    .speedServerList.isNullOrEmpty()
            ) {
                serverList.addAll(
                    GsonToEntityUtil.getInstance()
                        .getPreToEntity(
                            ValuePreferencesHelper.instance
                                .speedServerList
                        )
                )
            }
            // A missing tcpPort also forces the asset fallback, even if saved results exist, and
            // it marks the list for an automatic test.
            if (serverList.size < 1 || ConnecPreferencesHelper.instance.tcpPort.isNullOrEmpty()) {

                isGetSaveData = false
                isNeedSpeed = true
                val json =
                    AssetUtil.getJson(
                        this@ServerChooseActivity,
                        "appdetails.json"
                    )
                val jsonEntity = Gson().fromJson(
                    json,
                    JsonServerEntity::class.java
                )
                savePreference(jsonEntity);
                serverList = parseGamesAndNormalServer(jsonEntity)
            }
            parseData(serverList)
        }
    }

    /**
     * Runs on a background thread. It is called only after isSpeeding has been set, and it clears
     * isSpeeding itself when done. The flow is: render zero signals, ping in batches, wait for all
     * batches, then save and render the results.
     */
    private fun speedTestData() {
        doAsync {
            log("[测速] -- 测速开始")
            startTime = Date().time
            val json =
                AssetUtil.getJson(
                    this@ServerChooseActivity,
                    "appdetails.json"
                )
            val jsonEntity = Gson().fromJson(
                json,
                JsonServerEntity::class.java
            )
            savePreference(jsonEntity);
            var serverList = parseGamesAndNormalServer(jsonEntity)
            // This early render happens while isSpeeding is true, so it shows the full list with
            // "0" signals while the pings run.
            parseServerCountryList(serverList)
            checkExecutorService()
            // The number of batches is the pool's core size minus the tasks it is currently
            // running.
            val availableThreadNum =
                mExecutorService.corePoolSize - mExecutorService.activeCount
            log("[测速] -- 可用线程数:$availableThreadNum")
            // Split the servers into one batch per available thread
            val groupSize =
                if (serverList.size % availableThreadNum == 0) {
                    serverList.size / availableThreadNum
                } else {
                    serverList.size / availableThreadNum + 1
                }

            val group = ArrayList<ArrayList<Server>>()
            for (i in 0 until availableThreadNum) {
                val serverChildList = ArrayList<Server>()
                // The last batch takes everything up to the end, and minOf clamps the start. For
                // example, 5 servers over 4 threads gives a group size of 2, and the last batch,
                // subList(5,5), is empty.
                if (i == availableThreadNum - 1) {
                    serverChildList
                        .addAll(
                            serverList.subList(
                                minOf(groupSize * i, serverList.size),
                                serverList.size
                            )
                        )
                } else {
                    serverChildList.addAll(
                        serverList.subList(
                            minOf(groupSize * i, serverList.size),
                            minOf((i + 1) * groupSize, serverList.size)
                        )
                    )
                }
                group.add(serverChildList)
            }

            speedTestServers.clear()
            val futureList =
                arrayOfNulls<Future<*>>(
                    availableThreadNum
                )
            for (i in 0 until availableThreadNum) {
                futureList[i] =
                    mExecutorService.submit(
                        SpeedTestTask(
                            group[i]
                        )
                    )
            }
            // Blocks until every batch finishes. A batch that throws only has its stack trace
            // printed. Since a task adds its results only after its whole loop, that batch's
            // servers are missing from the saved list.
            for (future in futureList) {
                if (future != null) {
                    try {
                        future.get()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            log("[测速] -- 测速完成,耗时:" + ((Date().time - startTime) / 1000) + "s")
            speedTestServers.sort()
            // Stored as JSON; initData reads this list back as the saved data on the next load.
            ValuePreferencesHelper.instance
                .speedServerList = Gson().toJson(speedTestServers)
            // isSpeeding is cleared before parseData runs, so this render shows the measured
            // values rather than "0".
            isSpeeding = false
            isGetSaveData = true
            parseData(speedTestServers)
            runOnUiThread {
                showSpeedUi(false)
            }
        }
    }

    /**
     * Game servers come first, then the regular servers. Every game city is changed in place:
     * country and country_name become the games block's name, and alisa_name gets a prefix, so
     * category "X" with city "Y" becomes "X -Y".
     */
    fun parseGamesAndNormalServer(serverEntity: JsonServerEntity): ArrayList<Server> {
        val serverList = ArrayList<Server>()
        serverEntity.games.let {
            if (it != null && it.games.size > 0) {
                it.games.forEach { category ->
                    category.cities.forEach { city ->
                        city.country_name = it.name
                        city.country = it.name
                        city.alisa_name = category.name + " -" + city.alisa_name
                    }
                    serverList.addAll(category.cities)
                }

            }
        }
        serverList.addAll(serverEntity.servers)
        return serverList
    }

    /**
     * The search stops at the first country whose serverCountry is "Games", so only that group is
     * moved to the top. Its cities are sorted by name instead of by signal. The adapter is updated
     * on the UI thread because callers run in the background.
     */
    private fun refresh(countryList: ArrayList<ServerCountryEntity>) {
        var position = 0
        var isHaveGames = false
        for (serverCountryEntity in countryList) {
            if (serverCountryEntity.serverCountry == "Games") {
                isHaveGames = true
                break
            }
            position++
        }
        if (isHaveGames) {
            // Removing at position and inserting at index 0 moves the group to the top while
            // keeping the order of the other groups.
            countryList.add(0, countryList.removeAt(position))
            val serverCountryEntity = countryList[0]
            Collections.sort(
                serverCountryEntity.serverCityEntities,
                Comparator<ServerCityEntity> { o1, o2 -> o1.serverCityName.compareTo(o2.serverCityName) })
            countryList.removeAt(0)
            countryList.add(0, serverCountryEntity)
        }
        runOnUiThread {
            treeRecyclerAdapter.itemManager.replaceAllItem(ItemHelperFactory.createItems(countryList))
        }
    }

    /**
     * Pings each host in its batch one after another and builds a new Server that carries the ping
     * time, truncated to an Int by toInt. Results are published to speedTestServers in a single
     * locked step at the end.
     */
    inner class SpeedTestTask(private var lists: ArrayList<Server>) : Runnable {
        override fun run() {
            var results = ArrayList<Server>()
            for (server: Server in lists) {
                var ping = PingNetUtil.ping(
                    PingNetEntity(
                        server.host
                        , 1
                        , 1
                        , StringBuffer()
                    )
                )
                results.add(
                    Server(
                        server.password
                        , server.country
                        , server.host
                        , ping.pingTime.toInt()
                        , server.country_name
                        , server.alisa_name
                    )
                )
            }
            // Several tasks run in parallel and add to the same list
            synchronized(speedTestServers) {
                speedTestServers.addAll(results)
            }
        }
    }

    /**
     * The panel appears at once, but the animation is attached later, only if parsing succeeds; a
     * parse error is just logged and the panel stays visible.
     */
    fun showSpeedUi(isShow: Boolean) {
        if (isShow) {
            SVGAParser(this).parse("speed.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    log("[SVGA动画加载成功]")
                    svgaIg.setVideoItem(videoItem)
                    svgaIg.stepToFrame(0, true)
                }

                override fun onError() {
                    log("[SVGA动画加载失败]")
                }
            })
            serverStateRl.visibility = View.VISIBLE
        } else {
            serverStateRl.visibility = View.GONE
        }
    }

    private fun changeSpeedUi(isSpeeding: Boolean) {
        if (isSpeeding) {
            serverStateRl.setBackgroundResource(R.drawable.shape_dt_yellow_bg)
            serverStateTv.text = resources.getText(R.string.server_state_speding)
            serverRefreshIv.alpha = 0.3f
        } else {
            serverStateRl.setBackgroundResource(R.drawable.shape_dt_green_bg)
            serverStateTv.text = resources.getText(R.string.server_state_speded)
            serverRefreshIv.alpha = 1f
        }
    }

    /**
     * Creates the pool once, with core and maximum size equal to the CPU core count, raised to 2
     * when there is only one core. Extra tasks wait in an unbounded queue.
     */
    fun checkExecutorService() {
        if (!::mExecutorService.isInitialized) {
            var num = SystemUtil.getCpuCores()
            if (num == 1) {
                num = 2
            }
            mExecutorService = ThreadPoolExecutor(
                num, num, 0,
                TimeUnit.MILLISECONDS,
                LinkedBlockingQueue()
            )
        }
    }

    /**
     * Prefixes each message with the class's simple name before passing it to the app logger.
     */
    fun log(msg: String) {
        MyLogUtils.getInstance().logi(this.javaClass.simpleName + "--" + msg)
    }
}
