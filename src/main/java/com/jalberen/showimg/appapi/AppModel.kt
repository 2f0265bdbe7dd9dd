package com.jalberen.showimg.appapi

import com.jalberen.showimg.basevm.MainGoViewModel
import com.jalberen.showimg.data.response.MainResponse
import com.jalberen.showimg.data.response.RemoteDataSource
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * RemoteDataSource and MainResponse are singletons, so every consumer shares one instance.
 */
val t_wmodelModule = module{
    single { RemoteDataSource() }

    single { MainResponse(get()) }
}

val s_responseModule  = module {
    viewModel { MainGoViewModel(get()) }
}

val appModule = listOf(t_wmodelModule, s_responseModule)
