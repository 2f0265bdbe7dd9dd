/*
 * Declares the Koin modules: RemoteDataSource and MainResponse as app-wide singletons, and
 * MainGoViewModel as a view model; appModule lists both.
 */
package com.jalberen.showimg.appapi

import com.jalberen.showimg.basevm.MainGoViewModel
import com.jalberen.showimg.data.response.MainResponse
import com.jalberen.showimg.data.response.RemoteDataSource
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val responseModule = module{
    single { RemoteDataSource() }

    single { MainResponse(get()) }
}

val viewModelModule = module {
    // Each get() is resolved by type from the definitions above.
    viewModel { MainGoViewModel(get()) }
}

val appModule = listOf(responseModule, viewModelModule)
