/*
 * Reads and writes followed users through the holder's dao on the IO dispatcher. Each read returns
 * a new MutableLiveData, filled once by postValue when the query finishes. An observer sees
 * nothing before then, and later database changes are not pushed to it. insert and getFollowed are
 * aliases of add and getFollowedUser.
 */
package com.mileria.android.liboapp.data.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mileria.android.liboapp.data.database.FollowedUser
import app.data.sources.FollowedUsersHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FollowedUsersViewModel(private val followedUsersRepository: FollowedUsersHolder) : ViewModel() {

    fun exists(username: String): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()

        viewModelScope.launch(Dispatchers.IO) {
            val exists = followedUsersRepository.followedUsersDao.exists(username)
            result.postValue(exists)
        }

        return result
    }

    fun getFollowedUser(username: String): LiveData<FollowedUser?> {
        val result = MutableLiveData<FollowedUser?>()

        viewModelScope.launch(Dispatchers.IO) {
            // A null result is posted too, so an unknown username yields null rather than no
            // value.
            val user: FollowedUser? = followedUsersRepository.followedUsersDao.getUser(username)
            result.postValue(user)
        }

        return result
    }

    fun add(user: FollowedUser) {
        viewModelScope.launch(Dispatchers.IO) {
            followedUsersRepository.followedUsersDao.addUser(user)
        }
    }

    fun insert(user: FollowedUser) = add(user)

    fun getFollowed(username: String) = getFollowedUser(username)

}
