package com.selvovel.nuanxin.components

import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.abs
import kotlin.math.max

/**
 * The QR code (byte mode, error correction level M, versions 1 to 10) of [text] as a bitmap with
 * [scale] pixels per module and a four-module white border; null when the text is too long.
 */
fun qrCodeBitmap(text: String, scale: Int = 8): Bitmap? {
    val qr = QrCode.encode(text.toByteArray(Charsets.UTF_8)) ?: return null
    val border = 4
    val side = (qr.size + border * 2) * scale
    val pixels = IntArray(side * side) { i ->
        val x = (i % side) / scale - border
        val y = (i / side) / scale - border
        if (x in 0 until qr.size && y in 0 until qr.size && qr.modules[y][x]) Color.BLACK else Color.WHITE
    }
    return Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888)
}

/** A QR code symbol: [modules] holds dark (true) and light modules, row by row. */
private class QrCode private constructor(private val version: Int) {
    val size = version * 4 + 17
    val modules = Array(size) { BooleanArray(size) }
    private val isFunction = Array(size) { BooleanArray(size) }

    companion object {
        /** Codewords of error correction per block and number of blocks, level M, versions 1..10. */
        private val ECC_PER_BLOCK = intArrayOf(10, 16, 26, 18, 24, 16, 18, 22, 22, 26)
        private val NUM_BLOCKS = intArrayOf(1, 1, 1, 2, 2, 4, 4, 4, 5, 5)

        fun encode(data: ByteArray): QrCode? {
            val version = (1..10).firstOrNull { ver ->
                4 + countBits(ver) + data.size * 8 <= dataCodewords(ver) * 8
            } ?: return null
            val capacity = dataCodewords(version) * 8
            val bits = ArrayList<Boolean>(capacity)
            fun append(value: Int, length: Int) {
                for (i in length - 1 downTo 0) bits.add((value ushr i) and 1 != 0)
            }
            append(0x4, 4)
            append(data.size, countBits(version))
            data.forEach { append(it.toInt() and 0xFF, 8) }
            append(0, minOf(4, capacity - bits.size))
            append(0, (8 - bits.size % 8) % 8)
            var pad = 0xEC
            while (bits.size < capacity) {
                append(pad, 8)
                pad = pad xor 0xEC xor 0x11
            }
            val codewords = ByteArray(bits.size / 8) { i ->
                var b = 0
                for (j in 0 until 8) if (bits[i * 8 + j]) b = b or (1 shl (7 - j))
                b.toByte()
            }
            return QrCode(version).apply { build(codewords) }
        }

        private fun countBits(version: Int) = if (version < 10) 8 else 16

        private fun rawCodewords(ver: Int): Int {
            var result = (16 * ver + 128) * ver + 64
            if (ver >= 2) {
                val numAlign = ver / 7 + 2
                result -= (25 * numAlign - 10) * numAlign - 55
                if (ver >= 7) result -= 36
            }
            return result / 8
        }

        private fun dataCodewords(ver: Int) =
            rawCodewords(ver) - ECC_PER_BLOCK[ver - 1] * NUM_BLOCKS[ver - 1]

        private fun gfMultiply(x: Int, y: Int): Int {
            var z = 0
            for (i in 7 downTo 0) {
                z = (z shl 1) xor ((z ushr 7) * 0x11D)
                z = z xor (((y ushr i) and 1) * x)
            }
            return z
        }

        private fun rsDivisor(degree: Int): IntArray {
            val result = IntArray(degree)
            result[degree - 1] = 1
            var root = 1
            repeat(degree) {
                for (j in result.indices) {
                    result[j] = gfMultiply(result[j], root)
                    if (j + 1 < result.size) result[j] = result[j] xor result[j + 1]
                }
                root = gfMultiply(root, 0x02)
            }
            return result
        }

        private fun rsRemainder(data: ByteArray, divisor: IntArray): IntArray {
            val result = IntArray(divisor.size)
            for (b in data) {
                val factor = (b.toInt() and 0xFF) xor result[0]
                System.arraycopy(result, 1, result, 0, result.size - 1)
                result[result.size - 1] = 0
                for (i in result.indices) result[i] = result[i] xor gfMultiply(divisor[i], factor)
            }
            return result
        }
    }

    private fun build(data: ByteArray) {
        drawFunctionPatterns()
        drawCodewords(withEccInterleaved(data))
        val mask = (0 until 8).minBy { mask ->
            applyMask(mask)
            drawFormatBits(mask)
            penalty().also { applyMask(mask) }
        }
        applyMask(mask)
        drawFormatBits(mask)
    }

    private fun setFunction(x: Int, y: Int, dark: Boolean) {
        modules[y][x] = dark
        isFunction[y][x] = true
    }

    private fun drawFunctionPatterns() {
        for (i in 0 until size) {
            setFunction(6, i, i % 2 == 0)
            setFunction(i, 6, i % 2 == 0)
        }
        drawFinder(3, 3)
        drawFinder(size - 4, 3)
        drawFinder(3, size - 4)
        val positions = alignmentPositions()
        val n = positions.size
        for (i in 0 until n) for (j in 0 until n) {
            if ((i == 0 && j == 0) || (i == 0 && j == n - 1) || (i == n - 1 && j == 0)) continue
            for (dy in -2..2) for (dx in -2..2) {
                setFunction(positions[i] + dx, positions[j] + dy, max(abs(dx), abs(dy)) != 1)
            }
        }
        drawFormatBits(0)
        if (version >= 7) {
            var rem = version
            repeat(12) { rem = (rem shl 1) xor ((rem ushr 11) * 0x1F25) }
            val bits = (version shl 12) or rem
            for (i in 0 until 18) {
                val dark = (bits ushr i) and 1 != 0
                val a = size - 11 + i % 3
                val b = i / 3
                setFunction(a, b, dark)
                setFunction(b, a, dark)
            }
        }
    }

    private fun drawFinder(x: Int, y: Int) {
        for (dy in -4..4) for (dx in -4..4) {
            val dist = max(abs(dx), abs(dy))
            val xx = x + dx
            val yy = y + dy
            if (xx in 0 until size && yy in 0 until size) setFunction(xx, yy, dist != 2 && dist != 4)
        }
    }

    private fun alignmentPositions(): IntArray {
        if (version == 1) return IntArray(0)
        val numAlign = version / 7 + 2
        val step = (version * 4 + numAlign * 2 + 1) / (numAlign * 2 - 2) * 2
        val result = IntArray(numAlign)
        result[0] = 6
        var pos = size - 7
        for (i in numAlign - 1 downTo 1) {
            result[i] = pos
            pos -= step
        }
        return result
    }

    /** Level M (format bits 00) with [mask], BCH protected, in both copies, plus the dark module. */
    private fun drawFormatBits(mask: Int) {
        val data = mask
        var rem = data
        repeat(10) { rem = (rem shl 1) xor ((rem ushr 9) * 0x537) }
        val bits = ((data shl 10) or rem) xor 0x5412
        fun bit(i: Int) = (bits ushr i) and 1 != 0
        for (i in 0..5) setFunction(8, i, bit(i))
        setFunction(8, 7, bit(6))
        setFunction(8, 8, bit(7))
        setFunction(7, 8, bit(8))
        for (i in 9 until 15) setFunction(14 - i, 8, bit(i))
        for (i in 0 until 8) setFunction(size - 1 - i, 8, bit(i))
        for (i in 8 until 15) setFunction(8, size - 15 + i, bit(i))
        setFunction(8, size - 8, true)
    }

    private fun withEccInterleaved(data: ByteArray): ByteArray {
        val numBlocks = NUM_BLOCKS[version - 1]
        val blockEccLen = ECC_PER_BLOCK[version - 1]
        val raw = rawCodewords(version)
        val numShortBlocks = numBlocks - raw % numBlocks
        val shortBlockLen = raw / numBlocks
        val divisor = rsDivisor(blockEccLen)
        val blocks = ArrayList<ByteArray>()
        var k = 0
        for (i in 0 until numBlocks) {
            val dataLen = shortBlockLen - blockEccLen + if (i < numShortBlocks) 0 else 1
            val dat = data.copyOfRange(k, k + dataLen)
            k += dataLen
            val ecc = rsRemainder(dat, divisor)
            val block = ByteArray(shortBlockLen + 1)
            dat.copyInto(block, 0)
            for (j in ecc.indices) block[block.size - blockEccLen + j] = ecc[j].toByte()
            blocks.add(block)
        }
        val result = ArrayList<Byte>(raw)
        for (i in 0 until shortBlockLen + 1) {
            for (j in blocks.indices) {
                if (i != shortBlockLen - blockEccLen || j >= numShortBlocks) result.add(blocks[j][i])
            }
        }
        return result.toByteArray()
    }

    private fun drawCodewords(data: ByteArray) {
        var i = 0
        var right = size - 1
        while (right >= 1) {
            if (right == 6) right = 5
            for (vert in 0 until size) {
                for (j in 0..1) {
                    val x = right - j
                    val upward = ((right + 1) and 2) == 0
                    val y = if (upward) size - 1 - vert else vert
                    if (!isFunction[y][x] && i < data.size * 8) {
                        modules[y][x] = ((data[i ushr 3].toInt() ushr (7 - (i and 7))) and 1) != 0
                        i++
                    }
                }
            }
            right -= 2
        }
    }

    private fun applyMask(mask: Int) {
        for (y in 0 until size) for (x in 0 until size) {
            val invert = when (mask) {
                0 -> (x + y) % 2 == 0
                1 -> y % 2 == 0
                2 -> x % 3 == 0
                3 -> (x + y) % 3 == 0
                4 -> (x / 3 + y / 2) % 2 == 0
                5 -> x * y % 2 + x * y % 3 == 0
                6 -> (x * y % 2 + x * y % 3) % 2 == 0
                else -> ((x + y) % 2 + x * y % 3) % 2 == 0
            }
            if (invert && !isFunction[y][x]) modules[y][x] = !modules[y][x]
        }
    }

    /** The standard mask penalty: long runs, 2x2 blocks, finder-like patterns, dark balance. */
    private fun penalty(): Int {
        var result = 0
        for (line in 0 until 2) {
            for (a in 0 until size) {
                var run = 0
                var color = false
                val seq = BooleanArray(size)
                for (b in 0 until size) {
                    val dark = if (line == 0) modules[a][b] else modules[b][a]
                    seq[b] = dark
                    if (b > 0 && dark == color) {
                        run++
                        if (run == 5) result += 3 else if (run > 5) result++
                    } else {
                        color = dark
                        run = 1
                    }
                }
                result += 40 * finderLike(seq)
            }
        }
        for (y in 0 until size - 1) for (x in 0 until size - 1) {
            val c = modules[y][x]
            if (c == modules[y][x + 1] && c == modules[y + 1][x] && c == modules[y + 1][x + 1]) result += 3
        }
        val dark = modules.sumOf { row -> row.count { it } }
        val total = size * size
        val k = (abs(dark * 20 - total * 10) + total - 1) / total - 1
        return result + k * 10
    }

    /** How many 1:1:3:1:1 patterns with four light modules on one side (the border counts) [line] has. */
    private fun finderLike(line: BooleanArray): Int {
        val core = booleanArrayOf(true, false, true, true, true, false, true)
        fun at(i: Int) = i in line.indices && line[i]
        var count = 0
        for (start in 0..line.size - core.size) {
            if (core.indices.any { line[start + it] != core[it] }) continue
            val before = (1..4).none { at(start - it) }
            val after = (1..4).none { at(start + core.size - 1 + it) }
            if (before || after) count++
        }
        return count
    }
}
