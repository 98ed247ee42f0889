package com.dralelix.sdk.core;

import com.dralelix.sdk.utils.DQLog;

/** GNOCCA is a circular byte buffer that grows when data does not fit and shrinks when it stays mostly unused.
 * */

@SuppressWarnings("unused")
public class GNOCCA {

	private static final String TAG = "GNOCCA";
	private final static int MIN_SIZE = 1024;
	private final static int MAX_SIZE = 128 * MIN_SIZE; //128K

	/// Number of times the buffer has to be under 25% of its
	/// usage capacity to trigger a shrink in size.
	private final int SHRINK_THR = 100;

	/**
	 * Counts consecutive low-usage takes; a take at or above quarterLength resets it to zero. A
	 * shrink does not reset it, so past the threshold every further low-usage take tries to shrink
	 * again.
	 */
	private int lessThenQuarterCount = 0;

	/**
	 * One slot always stays free, so rIdx == wIdx means empty and never full. A buffer of length n
	 * holds at most n - 1 bytes.
	 */
	private byte[] buffer = new byte[MIN_SIZE];
	private int rIdx = 0;
	private int wIdx = 0;

	/// Stored byte count below which a take counts toward shrinking the buffer.
	private int quarterLength = 4096;

	public GNOCCA() {

	}

	public synchronized boolean setEmpty() {
		buffer = new byte[MIN_SIZE];
		this.rIdx = 0;
		this.wIdx = 0;
		this.quarterLength = 4096;
		return true;
	}

	public int bytesCount() {
		// Adding the length keeps the difference non-negative once the data wraps. For example,
		// length 1024, rIdx 1000 and wIdx 10 give 34.
		return (wIdx - rIdx + buffer.length) % buffer.length;
	}

	public boolean isEmpty() {
		return this.rIdx == this.wIdx;
	}

	public int size() {
		return buffer.length;
	}

	/** AutoGrow is always on for this class.
	 *  Throws IllegalArgumentException if the data can never fit into the buffer.
	 * */

	public synchronized void put(byte[] data) throws IllegalArgumentException{
		// Arrays of MAX_SIZE bytes or more are rejected outright, since even the largest buffer
		// keeps one slot free.
		if (data.length >= MAX_SIZE){
			throw new IllegalArgumentException("Data too large");
		} else if (bytesAvailable() >= data.length){
			_put(data);
		} else {
			// At the largest size the write still goes in, and the read index jumps to just after
			// the write index, so the oldest bytes are lost.
			if (buffer.length == MAX_SIZE) {
				DQLog.wtf("GNOCCA", "Warning!!! GNOCCA (oh yeah) can't take anymore!");
				// The buffer cannot grow any more: overwrite the oldest data
				_put(data);
				rIdx = (wIdx+1)%buffer.length;
			}
			else {
				// buffer.length - bytesAvailable() is the stored count plus the free slot. Growing
				// to the next power of two above that plus the new data, capped at MAX_SIZE, and then
				// putting again stores it in the larger buffer.
				grow(Math.min(getNewSizeForStoring(buffer.length- bytesAvailable() +data.length), MAX_SIZE));
				put(data);
			}
		}
	}

	public byte getByte() throws IndexOutOfBoundsException {
		return getByte(0);
	}

	/**
	 * position is counted from the read index, and nothing is removed.
	 */
	public synchronized byte getByte(int position) throws IndexOutOfBoundsException {
		if (this.isEmpty()) {
			throw new IndexOutOfBoundsException();
		} else if (position >= bytesCount()) {
			throw new IndexOutOfBoundsException();
		} else {
			return buffer[(rIdx + position)%buffer.length];
		}
	}

	/**
	 * Peeks: copies up to count bytes from the read index without moving it. Returns fewer bytes
	 * when less is stored, and throws when empty or count is zero.
	 */
	public synchronized byte[] get(int count) throws IndexOutOfBoundsException {
		if(wIdx == rIdx || count == 0){
			throw new IndexOutOfBoundsException();
		}
		byte[] result;
		if(rIdx < wIdx){
			count = Math.min(wIdx-rIdx, count);
			result = new byte[count];

			System.arraycopy(buffer, rIdx, result, 0, count);
		} else {
			if(buffer.length - rIdx >= count){
				result = new byte[count];
				System.arraycopy(buffer, rIdx, result, 0, count);

			} else {
				// Takes the bytes up to the array end plus at most wIdx from the start. For
				// example, length 1024, rIdx 1000, wIdx 10 and count 30 give 24 + 6 = 30.
				count = Math.min(count-(buffer.length - rIdx), wIdx)+(buffer.length-rIdx);
				result = new byte[count];

				System.arraycopy(buffer, rIdx, result, 0, buffer.length-rIdx);
				System.arraycopy(buffer, 0, result, buffer.length-rIdx, count-(buffer.length - rIdx));
			}
		}
		return result;
	}

	public synchronized byte take() throws IndexOutOfBoundsException{
		byte result;
		if (this.isEmpty()) {
			throw new IndexOutOfBoundsException();
		} else {
			result = buffer[rIdx];
			rIdx = (rIdx + 1) % buffer.length;
		}
		// The shrink target is twice the next power of two above the stored count. For example,
		// 300 bytes gives 512, so the target is 1024.
		if(canShrink())
			shrink(getNewSizeForStoring(this.bytesCount()) << 1);
		return result;
	}

	/**
	 * Same copying rules as get, but the read index moves past the returned bytes. Throws
	 * IllegalStateException, not IndexOutOfBoundsException, when empty or count is zero.
	 */
	public synchronized byte[] take(int count) throws IllegalStateException{
		byte[] result;
		if(wIdx == rIdx || count == 0){
			throw new IllegalStateException();
		}
		if(rIdx < wIdx){
			count = Math.min(wIdx-rIdx, count);
			result = new byte[count];

			System.arraycopy(buffer, rIdx, result, 0, count);
			// No wrap is possible here, because count is at most wIdx - rIdx.
			rIdx = rIdx+count;
		} else {
			if(buffer.length - rIdx >= count){
				result = new byte[count];

				System.arraycopy(buffer, rIdx, result, 0, count);
				rIdx = (rIdx + count)%buffer.length;
			} else {
				count = Math.min(count-(buffer.length - rIdx), wIdx)+(buffer.length-rIdx);
				result = new byte[count];

				System.arraycopy(buffer, rIdx, result, 0, buffer.length-rIdx);
				System.arraycopy(buffer, 0, result, buffer.length-rIdx, count-(buffer.length - rIdx));
				rIdx = (rIdx + count)%buffer.length;
			}
		}

		if(canShrink())
			shrink(getNewSizeForStoring(this.bytesCount()) << 1);

		return result;
	}

	/////////// PRIVATE

	private int bytesAvailable() {
		// Free space minus the reserved slot; the modulo folds the wrapped case back into range.
		// For example, length 1024, rIdx 1000 and wIdx 10 give 989 = 1023 - 34.
		return (buffer.length - (wIdx - rIdx) - 1)%buffer.length;
	}

	private int getNewSizeForStoring(int size) {
		// Smallest power of two strictly above size, using floor(log2 size) + 1 as the exponent.
		// Both 1500 and 1024 give 2048.
		return 2<<((int)(Math.log10(size)/Math.log10(2)));
	}

	/**
	 * The caller makes sure data fits. A write crossing the array end is split into two copies,
	 * and wIdx ends at the length of the second part.
	 */
	private void _put(byte[] data) {
		if(buffer.length - wIdx < data.length){
			System.arraycopy(data, 0, buffer, wIdx, buffer.length - wIdx);
			System.arraycopy(data, buffer.length-wIdx, buffer, 0, data.length-(buffer.length-wIdx));
			wIdx = data.length - (buffer.length - wIdx);
		} else {
			System.arraycopy(data, 0, buffer, wIdx, data.length);
			wIdx = (wIdx + data.length)%buffer.length;
		}
	}

	private boolean canShrink(){
		if (buffer.length > MIN_SIZE){
			if (bytesCount() < quarterLength) {
				lessThenQuarterCount++;
				if (lessThenQuarterCount >= SHRINK_THR) {
					// After THRESHOLD calls of take with data under 25%, I have enough information to make a good shrink decision.
					return true;
				}
			} else {
				lessThenQuarterCount = 0;
			}
		}
		return false;
	}

	/**
	 * Every byte keeps its old index, except the wrapped part [0, wIdx), which moves to start at
	 * the old length. The data then runs unbroken from rIdx in the larger array.
	 */
	private void grow(int newsize) {
		byte[] newBuffer = new byte[newsize];
		if (rIdx < wIdx) {
			System.arraycopy(buffer, rIdx, newBuffer, rIdx, wIdx - rIdx);
		} else if (wIdx < rIdx) {
			try {
				System.arraycopy(buffer, rIdx, newBuffer, rIdx, buffer.length-rIdx);
				System.arraycopy(buffer, 0, newBuffer, buffer.length, wIdx);
				wIdx = (wIdx+ buffer.length) % newsize;
			}
			catch (ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
		}
		buffer = newBuffer;
		// A quarter of the new size becomes the low-usage mark for canShrink.
		quarterLength = newsize >> 2;
	}

	private void shrink(int newsize) {
		// The buffer never shrinks below the stored data.
		if (bytesCount() > newsize) return;
		byte[] newBuffer = new byte[newsize];
		try {
			// get throws on an empty buffer, so an empty buffer keeps its size. wIdx must be
			// computed before rIdx is reset and the array swapped, since bytesCount reads both.
			System.arraycopy(get(bytesCount()), 0, newBuffer, 0, bytesCount());
			wIdx = bytesCount();
			rIdx = 0;
			buffer = newBuffer;
			// After a shrink the low-usage mark is capped at MIN_SIZE, unlike in grow.
			quarterLength = Math.min(newsize>>2, MIN_SIZE);
		} catch (IndexOutOfBoundsException e){
			/* Nothing */
		}
	}
}
