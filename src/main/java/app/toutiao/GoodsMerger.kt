/*
 * Fills price and currency details into the goods of a RocketGoods by querying the pay service,
 * then runs a completion callback exactly once. Goods are split by goodsType into one-off products
 * and subscriptions, and each group's product ids go to its own query. Each query's result is
 * written back onto the matching items. Per-call flags record which group has finished, and the
 * callback fires when both have, whether the queries succeeded, failed or were skipped.
 */
package app.toutiao

import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.pay.api.IPayService
import com.bytedance.ttgame.module.pay.api.ProductList
import com.bytedance.ttgame.rocketapi.pay.Goods
import com.bytedance.ttgame.rocketapi.pay.RocketGoods

object GoodsMerger {
    /**
     * Items with any other goodsType are treated as one-off products.
     */
    const val SUBSCRIPTION_PRODUCT = 3 // 订阅类商品的 goodsType

    @JvmStatic
    fun mergeGoods(rocketGoods: RocketGoods, callback: () -> Unit) {
        // 每次合并各有自己的状态；两个查询可能在不同线程完成
        var productsMerged = false
        var subscriptionsMerged = false
        var invoked = false

        // Locks the GoodsMerger object so that when the two queries finish on different threads,
        // exactly one caller sees both flags set with invoked still false, which keeps the
        // callback from running twice.
        fun checkAndInvokeCallback(callback: () -> Unit) {
            val ready = synchronized(this) {
                val both = productsMerged && subscriptionsMerged && !invoked
                invoked = invoked || both
                both
            }
            if (ready) {
                // 当两个回调都完成后，执行主要的回调。
                callback()
            }
        }
        
        // A null list yields an empty map, so both groups are empty and the callback runs
        // synchronously before mergeGoods returns.
        val goodsList = rocketGoods.rocketGoods?.goods

        val goodsListSplit = goodsList?.asSequence()?.groupBy { goods ->
            goods.goodsType == SUBSCRIPTION_PRODUCT
        } ?: emptyMap<Boolean, List<Goods>>()

        // Null and empty ids are dropped, so a group whose items all lack ids is treated as empty
        // and not queried.
        val goodsProduct = goodsListSplit[false]?.mapNotNull { it.productId }?.filter { it.isNotEmpty()} ?: emptyList<String>()
        val goodsSubscription = goodsListSplit[true]?.mapNotNull { it.productId }?.filter { it.isNotEmpty() } ?: emptyList<String>()
        // Throws a NullPointerException if no IPayService is registered.
        val payService = ModuleManager.getService(IPayService::class.java)!!
        // 先检查 goodsProduct 是否有内容，再决定是否调用 queryProductDetails
        if (goodsProduct.isNotEmpty()){


            payService.queryProductDetails(goodsProduct, object : ICallback<ProductList> {
            override fun onSuccess(result: ProductList?) {
                // 商品查询成功
                productsMerged = true
                    applyProductInfo(rocketGoods,result)
                    checkAndInvokeCallback(callback)
            }

            // A failed query leaves the goods unchanged but still counts as finished, so the
            // callback is not held back.
            override fun onFailed(result: ProductList?) {
                // 商品查询失败，同样标记为完成，因为处理已结束
                productsMerged = true
                checkAndInvokeCallback(callback)

            }

        })
        }else{
            // goodsProduct为空，不需要查询，直接标记为完成
            productsMerged = true
            checkAndInvokeCallback(callback)

        }
        // 先检查 goodsSubscription 是否有内容，再决定是否调用 querySubscriptionDetails
        if (goodsSubscription.isNotEmpty()){
        payService.querySubscriptionDetails(goodsSubscription, object : ICallback<ProductList> {
            override fun onSuccess(result: ProductList?) {
                // 订阅查询成功
                subscriptionsMerged = true
                applyProductInfo(rocketGoods,result)
                checkAndInvokeCallback(callback)

            }

            override fun onFailed(result: ProductList?) {
                subscriptionsMerged = true
                checkAndInvokeCallback(callback)

            }
        })
        } else {
            // goodsSubscription为空，不需要查询，直接标记为完成
            subscriptionsMerged = true
            checkAndInvokeCallback(callback)

        }

    }

    private fun applyProductInfo(
        goods: RocketGoods,
        list: ProductList?
    ): RocketGoods {

        // Every item is matched against the list, not only the queried group; items without a
        // matching productId, or all items when the list is null, stay untouched.
        goods.rocketGoods?.goods?.forEach { item ->
            list?.productInfoList?.find { info -> info.productId == item.productId }?.let { result ->
                // 当 result 不为 null 时，执行这里的代码
                item.currencyType = result.currency
                // For example, a priceAmountMicros of 1990000 becomes a price of 199.
                item.price = result.priceAmountMicros / 10000
                item.priceDesc = result.price
            }
        }
        return goods // 返回更新后的goods对象
    }
}
