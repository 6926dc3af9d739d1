-- 排卵试纸识别：reads the C (control) and T (test) lines and an LH reference value from a strip's
-- darkness profile. OvulateUtils fills the profile, one value per column of the 640-px-wide strip
-- (0 = white, 255 = black), at indices 0..n-1.
-- ovulate_predict(profile) returns a list at indices 0..2: the C line's x, the T line's x (0 when
-- there is none) and the LH value, 100 * T darkness / C darkness, at least 1 while a C line shows
-- and 0 when none shows.
-- The two darkest bands are the lines; the left one is C.

local SMOOTH = 2       -- columns on each side averaged into one
local MIN_LINE = 12    -- darkness above the paper's that makes a line
local MIN_GAP = 40     -- columns between the two lines at least

local function count(profile)
  local n = 0
  while profile[n] ~= nil do
    n = n + 1
  end
  return n
end

local function smooth(profile, n)
  local s = {}
  for i = 0, n - 1 do
    local sum, k = 0, 0
    for j = math.max(0, i - SMOOTH), math.min(n - 1, i + SMOOTH) do
      sum = sum + profile[j]
      k = k + 1
    end
    s[i] = sum / k
  end
  return s
end

-- the paper's own darkness: the median column
local function median(s, n)
  local sorted = {}
  for i = 0, n - 1 do
    sorted[i + 1] = s[i]
  end
  table.sort(sorted)
  return sorted[math.floor((n + 1) / 2)]
end

-- the darkest column outside [skipFrom, skipTo], and its darkness above the paper
local function darkest(s, n, base, skipFrom, skipTo)
  local best, bestX = 0, -1
  for i = 0, n - 1 do
    if i < skipFrom or i > skipTo then
      local d = s[i] - base
      if d > best then
        best, bestX = d, i
      end
    end
  end
  return bestX, best
end

function ovulate_predict(profile)
  local n = count(profile)
  local result = { [0] = 0, [1] = 0, [2] = 0 }
  if n < 2 * SMOOTH + 1 then
    return result
  end
  local s = smooth(profile, n)
  local base = median(s, n)
  local x1, d1 = darkest(s, n, base, 1, 0)
  if x1 < 0 or d1 < MIN_LINE then
    return result
  end
  local x2, d2 = darkest(s, n, base, x1 - MIN_GAP, x1 + MIN_GAP)
  if x2 < 0 or d2 < MIN_LINE then
    -- one line only: the control line with no test line if it lies in the left half, where C
    -- is; a lone line on the right is a test line, and no C line shows
    if x1 < n / 2 then
      result[0] = x1
      result[2] = 1
    end
    return result
  end
  local cX, cD, tX, tD = x1, d1, x2, d2
  if x2 < x1 then
    cX, cD, tX, tD = x2, d2, x1, d1
  end
  result[0] = cX
  result[1] = tX
  result[2] = math.max(1, math.floor(100 * tD / cD + 0.5))
  return result
end
