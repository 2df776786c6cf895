/*
 * Keeps the current branch, whose work time may be null, in one process-wide object;
 * getCurrentBranch returns whatever was set last, or null before any set.
 */
package norneno.core.data.storage

import com.norneno.domain.worktime.WorkTime

class Branch(val workTime: WorkTime?)

/** Holds the current branch in memory. */
object BranchStorage {

    private var currentBranch: Branch? = null

    fun getCurrentBranch() = currentBranch

    fun setCurrentBranch(branch: Branch?) {
        currentBranch = branch
    }
}
