/*
 * Adds no state or methods of its own beyond BaseViewModel.
 */
package com.talbenex.cloud.ui.viewmodel

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class MainViewModel : BaseViewModel()
